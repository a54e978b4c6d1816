/*
 * Gathers app-wide values in static fields: base web and API addresses for each environment,
 * string keys for in-app messages, and int module type codes. It also has mutable page addresses
 * and flags, plus a routing table. ROUTER_PARAMS maps each H5 route name to the fields that route
 * carries, paired with client getter names. LOGIN_REQUIRE_ROUTES lists the route names that need a
 * signed-in user. Several String fields are non-final with no initializer, so they read null until
 * other code assigns them.
 */
package cn.symevia.android.talkmed.test.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * desc ：公共变量
 */
public class Constant {
    /** 不同环境服务端地址 */
    public static final String BASE_WEB_URL_DEV = "https://devportal.clinicapp.example";
    public static final String BASE_WEB_URL_TEST = "https://testportal.clinicapp.example";
    public static final String BASE_WEB_URL_RELEASE = "https://portal.clinicapp.example";

    /** 不同环境接口地址 */
    public static final String BASE_API_URL_DEV = "https://devapiportal.clinicapp.example";
    public static final String BASE_API_URL_TEST = "https://testapiportal.clinicapp.example";
    public static final String BASE_API_URL_RELEASE = "https://apiportal.clinicapp.example";


    public static final String BASE_API_URL_V2 = "https://api.clinicapp.example/api/v2";


    /**
     * Not final, unlike the V2 address below it, so it can be reassigned at runtime, and every
     * reader sees the latest value.
     */
    public static String BASE_WEB_URL = "https://www.clinicapp.example/api/v1"; // 跳转H5
    public static String BASE_SHARE_URL = "https://www.clinicapp.example"; // 分享H5
    public static final String BASE_WEB_URL_V2 = "https://www.clinicapp.example/api/v2"; // 跳转H5

    static {
        if (!TextUtils.equals("cn.symevia.android.talkmed", "cn.symevia.android.talkmed.sandbox")) {
            TextUtils.equals("cn.symevia.android.talkmed", "cn.symevia.android.talkmed.preview");
        }
    }

    /**
     * These and the H5 page fields below start null. Concatenating one before it is assigned
     * yields the text "null".
     */
    public static String FORGET;
    public static String SET_PAY_PWD;
    public static String FORGET_PAY_PWD;
    public static String CREDIT;

    // H5页面
    public static String MEETING_INSTALL;
    public static String LIVE_STREAMING;
    public static String RECORDED_PODCASTS;
    public static String WALLET_RECHARGE;
    public static String WALLET_CASH;
    public static String WALLET_BILL;
    public static String CANCELLATION;
    public static String SERVICE_TERMS_URL;
    public static String PRIVACY_AGREEMENT_URL;
    public static String ABOUT;


    /**
     * Messages are matched by these string values, not by the constant names. Some values differ
     * from their names, for example MSG_UPDATE_LOGIN_PWD, so change a value only together with
     * everything that matches on it.
     */
    public static final String MSG_LOGIN = "msg_login";
    public static final String MSG_CANCAL_EDIT = "msg_cancal_edit";
    public static final String MSG_LOGOUT = "msg_logout";

    public static final String MSG_COMMIT_LOGIN = "msg_commit_login";
    public static final String MSG_UPDATE_LOGIN_PWD = "msg_update_login_password";
    public static final String MSG_REFRESH_USER_INFO = "msg_refresh_user_info";

    public static final String MSG_SALE_CUR_COURSE = "msg_sale_cur_course";

    public static final String MSG_REFRESH_PLAY_STATUS = "msg_refresh_play_status";

    public static final String MSG_REFRESH_COURSE_TAB = "msg_refresh_course_tab";


    public static final String MSG_PAY_SUCCESS_UPDATE = "msg_pay_success_update";

    public static final String MSG_REFRESH_DATA_INDEX = "msg_refresh_data_index";
    public static final String MSG_REFRESH_DATA_COURSE = "msg_refresh_data_course";
    public static final String MSG_REFRESH_DATA_COLUM = "msg_refresh_data_column";
    public static final String MSG_REFRESH_DATA_SPECIAL = "msg_refresh_data_specialTopic";
    public static final String MSG_REFRESH_DATA_MINE = "msg_refresh_data_mine";
    public static final String MSG_REFRESH_DATA_WEB = "msg_refresh_data_web";
    public static final String MSG_REFRESH_DATA_MEETING = "msg_refresh_data_meeting";
    public static final String MSG_REFRESH_LAYOUT_MINE = "msg_refresh_layout_mine";

    public static final String MSG_REFRESH_SPECIAL_FOLLOW = "msg_refresh_special_follow";
    public static final String MSG_REFRESH_COURSE_UI = "msg_refresh_course_UI";
    public static final String MSG_REFRESH_CHAPTER_PROGRESS = "msg_refresh_chapter_progress";

    public static final String MSG_ORGANIZER_FOLLOW_STATUS = "msg_organizer_follow_status"; //改主办方关注状态
    public static final String MSG_SPEAKER_FOLLOW_STATUS = "msg_speaker_follow_status"; //改专家关注状态
    public static final String MSG_HOSPITAL_FOLLOW_STATUS = "msg_hospital_follow_status";


    public static final String MSG_WEBVIEW_CALL = "msg_webview_call";
    public static final String MSG_WX_PAY_SUCCESS = "msg_wx_pay_success";
    public static final String MSG_WX_PAY_CANCEL = "msg_wx_pay_cancel";

    public static final String MSG_UPDATE_SELECTED = "msg_update_selected";

    public static final String MSG_CREATE_LIVE_COUPON_SUC = "msg_create_live_coupon_suc";
    public static final String MSG_PLAY_VIDEO = "msg_play_video";
    public static final String MSG_SWITCH_COURSE_TAB = "msg_switch_course_tab";
    public static final String MSG_SWITCH_ALL = "msg_switch_all";
    public static final String MSG_SWITCH_CATALOG = "msg_switch_catalog";
    public static final String MSG_UPDATE_HISTORY = "msg_update_history";


    public static final String MSG_INTO_PIP = "msg_into_pip";

    public static final String MSG_SEARCH_WORD = "msg_search_word";
    public static final String MSG_DELAY_CHECK_TAB = "msg_delay_check_tab";

    // 模块类型
    public static final int MODULE_NEWS = 1; // 资讯
    /**
     * The codes run 1 to 8 with no gaps and no module uses 0, so an unset int field never equals a
     * module code.
     */
    public static final int MODULE_COURSE = 2; // 课程
    public static final int MODULE_LIVE = 3; // 会诊
    public static final int MODULE_SPEAKER = 4; // 专家
    public static final int MODULE_COLUMN = 5; // 专栏
    public static final int MODULE_SUBSCRIBES = 6; // 订阅
    public static final int MODULE_ORGNIZER = 7; // 主办方
    public static final int MODULE_HOSPITAL = 8; // 医院

    /** app更新检测 */
    public static final int COMMON_APP_UPDATE_CHECK_DELAY = 300;
    /**
     * A mutable static flag that starts as true.
     */
    public static boolean IS_CHECK_APPUPDATE = true;

    /**
     * Non-final with no initializer, so it is null until assigned elsewhere.
     */
    public static String ALISECRET;

    public static String AES_LOGIN_KEY;// 密钥

    /** 短信发送间隔时间（单位：秒） */
    public static final String COMMON_SMS_INTERVAL = "60";

    /** 保存到本地的用户信息 */
    public static final String KEY_USER_INFO = "user_info";
    /** 保存到本地的服务端Token */
    public static final String KEY_ACCESS_TOKEN = "user_access_token";

    /** token过期广播 */
    public static final String EXIT_APP = "EXIT_APP";

    /** token过期前半小时预警 1800 */
    public static final int TOKEN_EXPIRATION_TIME_DIFFERENCE = 1800;

    /**
     * Non-final, so it can be swapped at runtime.
     */
    public static String UPDATE_URL = "https://app.docstore.example/prod-api/app-api/appstore/openapi/last-version";

    // 路由参数
    // map：H5传入字段, String: 客户端[样例]的key, Method: 客户端[样例] getter方法
    public static final Map<String, Map<String, String> > ROUTER_PARAMS = new HashMap<>();

    static {
        // 资讯<from web>
        ROUTER_PARAMS.put("news", new HashMap<String, String>(){{
            // Inner keys are the field names the H5 side sends; values name client getters as
            // plain strings, so the compiler does not check them and renaming a getter needs a
            // matching change here. This block must stay below the ROUTER_PARAMS declaration:
            // static initialisers run in text order, and reading the field by simple name before
            // it is declared does not compile.
            put("category_id", "getCategoryId");
            put("category_title", "getTitle");
        }});

        // 课程详情
        ROUTER_PARAMS.put("courseDetail", new HashMap<String, String>(){{
            put("course_id", "getCourseId");
        }});

        // 会诊室
        ROUTER_PARAMS.put("meetingDetail", new HashMap<String, String>(){{
            // The only route besides the news, courseMore, search, hospitalDetail and commonPage
            // entries with two fields; one getter carries the meeting id, the other its arguments.
            put("meeting_id", "getMeetingId");
            put("meeting_arguments", "getArguments");
        }});

        // 专家
        ROUTER_PARAMS.put("speakerDetail", new HashMap<String, String>(){{
            put("celebrity_id", "getSpeakerId");
        }});

        // 课程合集
        ROUTER_PARAMS.put("courseMore", new HashMap<String, String>(){{
            put("series_id", "getMoreValue");
            put("series_title", "getTitle");
        }});

        // 订单详情
        ROUTER_PARAMS.put("orderDetail", new HashMap<String, String>(){{
            // The key must match the H5 field name letter for letter, spelled as it is here. This
            // route is also listed in LOGIN_REQUIRE_ROUTES.
            put("oderId", "getOrderId");
        }});

        // 搜索
        ROUTER_PARAMS.put("search", new HashMap<String, String>(){{
            put("search_mode", "getSearchModule");
            put("search_hot", "getKeywords");
        }});

        // 模块详情
        ROUTER_PARAMS.put("hospitalDetail", new HashMap<String, String>(){{
            // Despite the route name, this entry carries a generic module id and module type
            // rather than hospital-specific fields.
            put("module_id", "getModuleId");
            put("module", "getModuleType");
        }});

        // 专题
        ROUTER_PARAMS.put("commonPage", new HashMap<String, String>(){{
            // Takes an API string and a title, both read through the named getters.
            put("api", "getApi");
            put("title", "getTitle");
        }});

    }

    // 需要登录才能访问的路由
    public static final String[] LOGIN_REQUIRE_ROUTES = new String[]{
            "userInfo",
            "orderList",
            "orderDetail",
            "hospital",
            "favorites",
            "follow",
            "renZheng",
            "wallet",
            "notice",
            "browsingHistory"
    };
}
