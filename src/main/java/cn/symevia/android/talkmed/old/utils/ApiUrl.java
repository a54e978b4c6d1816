/*
 * Holds every server address the app calls, all built once when the class is first loaded. The
 * mutable base fields start with production defaults. The static block then replaces them
 * according to the server environment and an optional system property. Only after that do the
 * final endpoint constants below join a base with a path. Java runs static field initializers and
 * static blocks in source order, so the block must stay above the first derived constant; if it
 * moved lower, every endpoint would be built from the defaults.
 */
package cn.symevia.android.talkmed.old.utils;

import cn.symevia.android.talkmed.manager.UserInfoManager;

public class ApiUrl {

    private static final String TAG = "ApiUrl";

    /**
     * Base for web pages opened in the app, such as the wallet and ticket pages, rather than for
     * API calls; both branches of the static block reassign it.
     */
    public static String BASE_SHARE_URL = "https://www.clinichub.example";

    /**
     * Base for most version-1 endpoints below; both branches of the static block overwrite this
     * http default before any endpoint reads it.
     */
    public static String BASE_API_URL = "http://api.clinichub.example/api/v1";
    public static String BASE_API_URL_V2 = "http://api.clinichub.example/api/v2";

    /**
     * Base for the file upload, delete and duplicate-name check endpoints, kept apart from the API
     * base.
     */
    public static String BASE_UPLOAD_URL = "https://api.clinichub.example/desktop/v1";

    public static String BASE_WEB_URL = "https://www.clinichub.example/api/v1";
    public static String BASE_WEB_URL_V2 = "https://www.clinichub.example/api/v2";

    /**
     * WebSocket root; it keeps the ws scheme in both environments and is rebuilt from the override
     * host when the system property is set.
     */
    public static String API_ROOT_WS_V2 = "ws://ws.clinichub.example/wsdev";

    /**
     * Ends up true only when the environment check picks the sandbox hosts; the system property
     * override does not touch it.
     */
    public static boolean SANDBOX = false;

    //静态代码块获取沙箱和生产环境的域名
    static {
        // Any environment value other than 2 selects the sandbox hosts, so unexpected values also
        // land in sandbox. The value is read once, during class initialization, so later
        // environment changes are not seen by this class.
        if (UserInfoManager.getServerEnvironment() != 2) {
            BASE_SHARE_URL = "http://web.sandbox.clinichub.example";
            BASE_API_URL = "http://api.sandbox.clinichub.example/api/v1";

            BASE_API_URL_V2 = "http://api.sandbox.clinichub.example/api/v2";

            BASE_WEB_URL = "http://web.sandbox.clinichub.example/api/v1";
            BASE_WEB_URL_V2 = "http://web.sandbox.clinichub.example/api/v2";
            BASE_UPLOAD_URL = "http://api.sandbox.clinichub.example/desktop/v1";
            API_ROOT_WS_V2 = "ws://ws.clinichub.example/wsdev";
            SANDBOX = true;
            XLog.e(TAG, "测试包名，沙箱API");
        } else {
            BASE_SHARE_URL = "https://www.clinichub.example";
            BASE_API_URL = "https://api.clinichub.example/api/v1";
            BASE_API_URL_V2 = "https://api.clinichub.example/api/v2";
            BASE_WEB_URL = "https://www.clinichub.example/api/v1";
            BASE_WEB_URL_V2 = "https://www.clinichub.example/api/v2";
            BASE_UPLOAD_URL = "https://api.clinichub.example/desktop/v1";
            // v2中专用ws
            API_ROOT_WS_V2 = "ws://ws.clinichub.example/wsspro";
            SANDBOX = false;
        }
        // A JVM system property named talkmed.server overrides both branches for every base, so
        // one host serves all paths.
        String server = System.getProperty("talkmed.server");
        if (server != null) {
            BASE_SHARE_URL = server;
            BASE_API_URL = BASE_WEB_URL = server + "/api/v1";
            BASE_API_URL_V2 = BASE_WEB_URL_V2 = server + "/api/v2";
            BASE_UPLOAD_URL = server + "/desktop/v1";
            API_ROOT_WS_V2 = server.replaceFirst("^http", "ws") + "/ws";
        }
    }


    /**
     * This and the next address are fixed strings rather than built from a base, so they keep the
     * production hosts even when sandbox or the override is active. As compile-time constants they
     * are also copied into calling classes at compile time.
     */
    public static final String LUNCHLOGOIN = "https://api.clinichub.example/desktop/v1/launchlogin";

    public static final String INTRODUCTION = "https://www.clinichub.example/api/v1/introduction";

    /**
     * Holds the same fixed string as WECHATONLINENUM below, and like it ignores the environment
     * switch.
     */
    public static final String ROOMVISIBERNUM = "https://room.clinichub.example";

    public static final String WECHATONLINENUM = "https://room.clinichub.example";

    /**
     * The two WeChat OAuth addresses belong to the public WeChat service and never depend on the
     * environment.
     */
    public static final String WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    public static final String WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * From here on, each constant captures a base value at class initialization, so all of them
     * follow the environment and override chosen above. Because they depend on non-final fields,
     * they are not compile-time constants and are not inlined into callers. Writing a base field
     * after initialization changes none of them.
     */
    public static final String LOGIN = BASE_API_URL + "/currency/login";

    public static final String CDN_HOST_KEY = BASE_API_URL + "/cdnhostkey";//获取云播要用的加密密钥
    /**
     * Same path as the line above but on the v2 base; callers choose the API version by picking
     * the constant.
     */
    public static final String CDN_HOST_KEY_V2 = BASE_API_URL_V2 + "/cdnhostkey";//获取云播要用的加密密钥

    public static final String COLLECT_LIST = BASE_API_URL + "/collectlist";// 我的收藏

    public static final String REFRESH_TOKEN = BASE_API_URL + "/refreshtoken"; //刷新token

    public static final String SCORE_DETAIL = BASE_API_URL + "/scoredetail";// 积分细则

    public static final String MYLIVE = BASE_API_URL + "/mylive"; // 我的视频

    public static final String LIVE_OPERATION = BASE_API_URL_V2 + "/liveoperation"; // 我的视频更多

    public static final String SYSTEM_NOTICE = BASE_API_URL + "/systemnotice";//系统消息

    public static final String USER_VIEW = BASE_API_URL + "/userview"; // 个人信息详情

    public static final String UPLOAD_IMG = BASE_API_URL + "/uploadimg"; //上传图片

    public static final String USER_UPDATE = BASE_API_URL + "/userupdate"; // 修改个人信息

    //医生认证
    public static final String CERTIFICATE_UPLOAD = BASE_API_URL + "/certificateupload";
    public static final String CERTIFICATE_LIST = BASE_API_URL + "/certificatelist";

    public static final String CITY = BASE_API_URL_V2 + "/city"; // 所有医院对应的城市

    // 医院
    public static final String HOSPITAL = BASE_API_URL_V2 + "/hospital";
    // 科室
    public static final String DISEASE = BASE_API_URL + "/disease";

    public static final String LIVE_VIDEO = BASE_API_URL + "/livevideo"; // 首页直播
    public static final String LIVE_VIDEO_V2 = BASE_API_URL_V2 + "/livevideo"; // v2首页直播

    public static final String MORE_VIDEO = BASE_API_URL + "/morevideo"; // 更多视频 旧
    public static final String MORE_VIDEO_V2 = BASE_API_URL_V2 + "/morevideo"; // 更多视频 新

    public static final String INDEX_RECOMMAND = BASE_API_URL_V2 + "/indexrecommand"; //首页  过程动画及顶部滚动数据等返回接口接口用这条接口

    public static final String GET_SHORT_VIDEOS = BASE_API_URL_V2 + "/getshortvideos"; //获取短视频

    public static final String SHORT_VIDEO_INFO = BASE_API_URL_V2 + "/shortvideoinfo";//点赞与分享及信息获取接口

    public static final String REGISTER_CODE = BASE_API_URL + "/registercode"; // 发送注册验证码

    public static final String VERFIY_CODE = BASE_API_URL + "/verfiycode"; // 忘记发送验证码

    public static final String REGISTER = BASE_API_URL + "/currency/register"; // 注册

    public static final String WECHAT_CHECK = BASE_API_URL + "/wechatcheck"; //获取是否注册信息

    public static final String WECHAT_LOGIN = BASE_API_URL + "/wechatlogin"; //微信登录

    public static final String BIND_MOBILE = BASE_API_URL + "/bindmobile"; //绑定手机

    public static final String BIND_EMAIL = BASE_API_URL + "/bindmail"; //绑定邮箱

    public static final String BIND_WECHAT = BASE_API_URL + "/bindwechat"; //解除微信绑定

    public static final String CHANGE_PASSWORD = BASE_API_URL + "/changepassword"; //已登录的用户修改

    public static final String FORGET_PASSWORD = BASE_API_URL + "/currency/forget_password"; //未登录用户

    public static final String TIMESTAMP = BASE_API_URL + "/server/timestamp"; // 服务器时间戳

    public static final String TLSSIG = BASE_API_URL + "/tlssig"; // 获取腾讯云 短信 图片上传 鉴权

    public static final String VIDEO_DETAIL = BASE_API_URL + "/videodetail"; // 回看详情 旧

    public static final String VIDEO_DETAIL_V2 = BASE_API_URL_V2 + "/videodetail"; // 回看详情 新

    public static final String LIVE_FILE = BASE_API_URL + "/livefile"; // 直播间文件列表

    public static final String SUBSCRIBES= BASE_API_URL_V2 + "/subscribes"; // 订阅文件列表

    public static final String SUBSCRIBE_LIKE = BASE_API_URL_V2 + "/subscribe/like"; // 订阅点赞

    public static final String COMPANY_DISEASE = BASE_API_URL + "/companydisease"; // 栏目列表

    public static final String BOTTOMBUTTONS = BASE_API_URL_V2 + "/bottombuttons"; // 获取首页菜单按钮

    public static final String VIDEO_SIGN = BASE_API_URL + "/videosign";//视频签到

    public static final String TOPIC_LIST = BASE_API_URL + "/topiclist";//获取话题列表
    public static final String TOPIC_STORE = BASE_API_URL + "/topicstore";//加入话题

    public static final String VIDEO_REWARD = BASE_API_URL + "/videoreward"; // 视频打赏

    public static final String SPEAK_INFO = BASE_API_URL_V2 + "/speakinfo"; //会议信息及医生介绍第二屏

    public static final String SPEAK_LIKE = BASE_API_URL_V2 + "/speak/like";//分享点赞及专家告知点赞

    public static final String SPEAKLIVE_MORE = BASE_API_URL_V2+ "/speaklive/more";// 文章更多点击

    public static final String FILEDIRLIST = BASE_API_URL + "/filedirlist"; //获取上传目录

    public static final String FILE_RELEASE = BASE_API_URL + "/filerelease"; //上传目录

    public static final String FILE_LIST = BASE_API_URL + "/filelist"; //我的文件列表

    public static final String GETMORESUBSCRIBES = BASE_API_URL_V2 + "/getmoresubscribes";//查看更多直播订阅

    public static final String LAUD = BASE_API_URL_V2 + "/laud";// 点赞统计

    public static final String NEWSDETAILLINK = BASE_API_URL + "/newsdetaillink";// 新闻详情跳转

    public static final String BROWSERECORDS = BASE_API_URL_V2 + "/browserecords";//我的足迹

    public static final String BROWSERECORD_CLEAR = BASE_API_URL_V2 + "/browserecord/clear";

    public static final String LIVE_MYCREATE = BASE_API_URL + "/live/mycreate";//开启直播
    public static final String LIVE_CREATE = BASE_API_URL + "/live/create";//观众直播预约
    public static final String COMPANY_SEETING = BASE_API_URL + "/companyseeting";//直播间配置信息
    public static final String USERRELATIONS = BASE_API_URL + "/userrelations";//获取资源订阅栏目
    public static final String NEWSTYPE = BASE_API_URL + "/newstype";//资讯分类
    public static final String NEWSITEM = BASE_API_URL + "/newsitem";//资讯列表
    //    藏相关接口
    public static final String COLLECTSTORE = BASE_API_URL + "/collectstore";//性用户收藏信息
    public static final String COLLECTIONDEL = BASE_API_URL + "/collectiondel";//移除用户收藏
    public static final String COLLECTIONEXIST = BASE_API_URL + "/collectionexist";//查询用户是否收藏

    public static final String SUBSCRIBE_INFO = BASE_API_URL_V2 + "/subscribe/info";//新版首页订阅左边列表

    //    直播旁听相关
    public static final String TOPICINFO = BASE_API_URL + "/topicinfo";//获取直播间信息
    public static final String PUSHDETAIL = BASE_API_URL + "/pushdetail";//获取文章内容

    //    修改直播间信息
    public static final String LIVE_UPDATE = BASE_API_URL + "/live/update";//修改直播间信息

    //    视频点赞
    public static final String VIDEOLIKE = BASE_API_URL + "/videolike";//视频点赞

    //    推送接口相关
    public static final String DEVICEREGISTER = BASE_API_URL + "/deviceregister";//设备注册信息
    public static final String DEVICEUNBIND = BASE_API_URL + "/deviceunbind";//解绑设备信息
    public static final String DEVICES = BASE_API_URL + "/devices";//获取我的设备列表
    //    直播有效回看
    public static final String RECORDLIVELOG = BASE_API_URL + "/recordlivelog";
    //    意见反馈
    public static final String FEEDBACK = BASE_API_URL + "/feedback";
    //    栏目设置
    public static final String APPCONFIG = BASE_API_URL + "/appconfig";


    //文件链配置
    public static final String GET_FILELIST = BASE_API_URL_V2 + "/get/filelist";
    public static final String CHECKED_FILELIST = BASE_API_URL_V2 + "/checked/filelist";
    public static final String CREATE_FOLDER = BASE_API_URL_V2 + "/create/folder";
    public static final String MOVE_FILE = BASE_API_URL_V2 + "/move/file";
    public static final String SELECT_FILE = BASE_API_URL_V2 + "/select/file";
    /**
     * Built on the upload base rather than the API base, so with the override its host becomes
     * server + "/desktop/v1" + "/filedelete".
     */
    public static final String FILEDELETE = BASE_UPLOAD_URL + "/filedelete";

    //    拉流
    public static final String ILIVEACCOUNT = BASE_API_URL + "/iliveaccount";
    public static final String ILIVEACCOUNT_V2 = BASE_API_URL_V2 + "/iliveaccount";

    public static final String GETSURVEYLIST = BASE_API_URL_V2 + "/getsurveylist";//问卷调查列表
    public static final String GETSURVEYDETAIL = BASE_API_URL_V2 + "/getsurveydetail";//问卷调查详情
    public static final String EDITSURVEYISSHOW = BASE_API_URL_V2 + "/editsurveyisshow";//取消问卷列表
    public static final String SUBMITANSWERS = BASE_API_URL_V2 + "/submitanswers";//提交答案
    public static final String LIVEUSERSURVEY = BASE_API_URL + "/live/usersurvey";//获取观众问卷调查点击次数

    //   文件链检查重复文件命名
    public static final String FILEPRINTCHECK = BASE_UPLOAD_URL + "/fileprintcheck";

    //获取access_token
    public static final String WECHAT_ACCESS_TOKEN = BASE_API_URL + "/wechat_access_token";

    //获取礼物列表
    public static final String GIFTS = BASE_API_URL_V2 + "/gifts";

    //    赠送礼物
    public static final String RECORD_GIFT = BASE_API_URL_V2 + "/record/gift";

    public static final String UPLOADFILE = BASE_UPLOAD_URL + "/uploadfile";

    public static final String CHECKINFO = BASE_API_URL_V2 + "/checkinfo";//申请人工智能权限

    public static final String VIDEOEXTINFO = BASE_API_URL + "/videoextinfo";//回看展示内推文字图片

    public static final String GETLIVEVISITNUM = BASE_API_URL + "/getLiveVisitNum";//直播间访问数

    public static final String GETAD = BASE_API_URL + "/getad";//广告
    public static final String GETAD_V2 = BASE_API_URL_V2 + "/getad";//广告

    public static final String CHANGE_SPEAKER = BASE_API_URL + "/changespeaker";//同意切换角色

    public static final String DISEASELIST = BASE_API_URL_V2 + "/get/diseaselist";//关注页的科室列表

    public static final String MYTICKETS = BASE_API_URL_V2 + "/livetickets/mytickets";//我的门票
    /**
     * Built on the share base, so it is a web page address; it holds the same string as
     * LIVETICKET_STORE below.
     */
    public static final String LVIVETICKETSTORE = BASE_SHARE_URL + "/liveticket/store";//直播预约

    public static final String CREATEORDER = BASE_API_URL_V2 + "/wallet/createorder";//生成订单
    public static final String ORDERINFO = BASE_API_URL_V2 + "/wallet/orderinfo";//查询订单信息
    public static final String COUPON_LIVE_CREATE = BASE_API_URL_V2 + "/livetickets/createlive";//收费直播
    public static final String WALLET_TRANSACTION = BASE_API_URL_V2 + "/wallet/transaction";//查看用户交易信息
    public static final String WALLET_INFO = BASE_API_URL_V2 + "/wallet/info";//钱包信息
    /**
     * These wallet pages sit on the share base, while the neighbouring wallet calls such as
     * WALLET_INFO use the v2 API base.
     */
    public static final String WALLET_RECHARGE = BASE_SHARE_URL + "/wallet/recharge";//充值
    public static final String WALLET_BILLS = BASE_SHARE_URL + "/wallet/bills";//账单
    public static final String LIVETICKET_STORE = BASE_SHARE_URL + "/liveticket/store";//购买门票
    public static final String WALLET_PURCHASE = BASE_API_URL_V2 + "/wallet/purchase";//购买资源

    public static final String CARDADD = BASE_API_URL + "/cardadd";//添加银行卡信息
    public static final String CARDDEL = BASE_API_URL + "/carddel";//删除银行卡信息
    public static final String CARDEDIT = BASE_API_URL + "/cardedit";//编辑银行卡信息
    public static final String CARDLIST = BASE_API_URL + "/cardlist";//银行卡列表
    public static final String CASHWITHDRAWAL = BASE_API_URL_V2 + "/wallet/cashwithdrawal";//提现
    public static final String LIVERELEASE = BASE_API_URL_V2 + "/modify/lives/release";//更新直播发布信息

    public static final String FEEDBACKNOTICE = BASE_API_URL + "/feedback/notice";
    public static final String CANCELFEEDBACKNOTICE = BASE_API_URL + "/cancel/feedback/notice";

    public static final String LIVEAD = BASE_API_URL_V2 + "/target/getad";

    //屏幕共享处理
    public static final String SCREENSHARINGINFO = BASE_API_URL + "/screensharinginfo";
    
    //云快直播配置文件信息下发
    public static final String LIVEROOMCONFIG =BASE_API_URL + "/live/room/config";

    //    设置密码快捷登录
    public static final String SETPASSWORDQUICK = BASE_API_URL_V2 + "/setpasswordquick";
    //讨论组禁言信息
    public static final String TOPICFORBIDUSER = BASE_API_URL_V2 + "/topicforbiduser";

    //阿里GSLB连通性测试API
    public static final String ALI_GSLB_TEST=BASE_API_URL+"/live/channel/config";
    //阿里云日志上报接口
    public static final String LOG_REPORT = BASE_API_URL+"/live/log/report";

    //退出接口 服务端退出
    public static final String USER_OFF=BASE_API_URL+"/user_off";

}
