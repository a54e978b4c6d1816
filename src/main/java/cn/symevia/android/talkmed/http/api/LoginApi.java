/*
 * Builds the login request for /v1/user/login and describes the reply it is parsed into. A caller
 * picks a login type and chains the fluent setters for the matching credentials: account and
 * password, WeChat code and ids, mobile, or machine tokens. The HTTP library reads the private
 * fields back when it builds the request, which is why none of them has a getter. The reply maps
 * onto Bean, which holds the access and refresh tokens and their lifetimes plus a nested UserInfo
 * profile; Bean and UserInfo expose getters only, so they are read-only once parsed.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 描述：登入
 */
public final class LoginApi implements IRequestApi {

    /**
     * Values meant for setType, one per login kind this class names; setType itself accepts any
     * string, so callers should pass one of these.
     */
    public static final String LOGIN_TYPE_TALKMED = "talkmed"; // 用户名密码登入
    public static final String LOGIN_TYPE_WECHAT = "wechat";   // 微信code登入
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    public static final String LOGIN_TYPE_MACHINE = "machine";

    /**
     * The path is relative to the HTTP library's configured host, because LoginApi does not
     * implement IRequestServer the way LunchLoginApi does through LunchServer.
     */
    @Override
    public String getApi() {
        return "/v1/user/login";
    }

    /**
     * Request fields are written only by the setters below and read by nothing in this class; the
     * library picks them up by reflection, and their snake_case names are the parameter keys, so
     * renaming a field changes what the server receives.
     */
    private String country_code;
    private String account;
    private String password;
    private String nickname;  // 微信账号的参数
    private String launch_token;
    private String mobile;  // 手机号
    private String code;    // 微信code
    private String register_token;
    private String openid;
    private String unionid;
    private String language;
    /**
     * A primitive long, so it holds 0 rather than null until setTimestamp is called.
     */
    private long timestamp;
    private String type;
    private String ali_accesstoken;
    private String qr_token;

    /**
     * Every setter stores its argument unchanged and returns this, so calls chain, e.g. new
     * LoginApi().setType(LOGIN_TYPE_TALKMED).setAccount(a).setPassword(p).
     */
    public LoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginApi setAliAccesstoken(String ali_accesstoken) {
        this.ali_accesstoken = ali_accesstoken;
        return this;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginApi setCountryCode(String country_code) {
        this.country_code = country_code;
        return this;
    }

    public LoginApi setLanguage(String language) {
        this.language = language;
        return this;
    }

    public LoginApi setLaunchToken(String launch_token) {
        this.launch_token = launch_token;
        return this;
    }

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public LoginApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setQrToken(String qr_token) {
        this.qr_token = qr_token;
        return this;
    }

    public LoginApi setRegisterToken(String register_token) {
        this.register_token = register_token;
        return this;
    }

    public LoginApi setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public LoginApi setType(String type) {
        this.type = type;
        return this;
    }

    public LoginApi setUnionid(String unionid) {
        this.unionid = unionid;
        return this;
    }

    /**
     * Filled from the login reply rather than through a constructor; with no setters, its values
     * are exactly what was parsed in.
     */
    public final static class Bean {
        private UserInfo user_info;
        private String user_access_token;
        private String user_refresh_token;
        /**
         * Both lifetimes are plain ints, so a reply that omits them leaves 0 rather than null.
         */
        private int user_access_token_expire;
        private int user_refresh_token_expire;

        public String getUser_access_token() {
            return user_access_token;
        }

        public int getUser_access_token_expire() {
            return user_access_token_expire;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public String getUser_refresh_token() {
            return user_refresh_token;
        }

        public int getUser_refresh_token_expire() {
            return user_refresh_token_expire;
        }

        /**
         * Prints all five fields, both tokens included; user_info goes through UserInfo, which
         * does not override toString, so it appears in the default class-name-and-hash form.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "user_info=" + user_info +
                    ", user_access_token='" + user_access_token + '\'' +
                    ", user_refresh_token='" + user_refresh_token + '\'' +
                    ", user_access_token_expire=" + user_access_token_expire +
                    ", user_refresh_token_expire=" + user_refresh_token_expire +
                    '}';
        }
    }

    /**
     * 用户信息
     */
    public static final class UserInfo {
        /**
         * Unlike Bean, the getters here use camelCase names over snake_case fields, so the getter
         * name and the reply key differ, e.g. getUserId reads user_id.
         */
        private int user_id;
        private String wechat_unionid;      // 微信联合循证UNIONID
        private String mobile;              // 手机号
        private String email;               // 邮箱号
        private String nickname;            // 别称
        private String avatar;              // 头像
        private String birthday;            // 生日
        private int birthday_type;          // 生日日历（1-阳历，2-阴历） 默认1
        private String gender;              // 性别 (M-男 F-女)
        private int is_vip;
        private int vip_level;
        private int availablescore;
        private int integral;
        private int course_count;  // 已购课程
        private int read_time_count;  // 观看时间
        private int join_meeting_count;  // 参加会议
        private String introduce;  // 个人介绍
        private String hospital_name;
        private int hospital_id;
        private int role_id;
        private int role_type;
        private String province_name;
        private int province_id;
        private String city_name;
        private int city_id;
        /**
         * Both password flags are ints rather than booleans, so callers test them against a number
         * instead of using them as conditions.
         */
        private int has_password;
        private int has_pay_password;
        /**
         * May be null when the reply has no such list; getDepartmentIds returns this same list, so
         * changing it changes the UserInfo.
         */
        private List<Integer> department_ids;
        private String vip_img;
        private String avatar_url;
        private int uasid;

        public int getUasid() {
            return uasid;
        }

        public int getUserId() {
            return user_id;
        }

        public String getVipImg() {
            return vip_img;
        }

        public int getVipLevel() {
            return vip_level;
        }

        public String getWechatUnionid() {
            return wechat_unionid;
        }

        public int getAvailablescore() {
            return availablescore;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarUrl() {
            return avatar_url;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getBirthdayType() {
            return birthday_type;
        }

        public int getCityId() {
            return city_id;
        }

        public String getCityName() {
            return city_name;
        }

        public int getCourseCount() {
            return course_count;
        }

        public List<Integer> getDepartmentIds() {
            return department_ids;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public int getHasPassword() {
            return has_password;
        }

        public int getHasPayPassword() {
            return has_pay_password;
        }

        public int getHospitalId() {
            return hospital_id;
        }

        public String getHospitalName() {
            return hospital_name;
        }

        public int getIntegral() {
            return integral;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsVip() {
            return is_vip;
        }

        public int getJoinMeetingCount() {
            return join_meeting_count;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public int getProvinceId() {
            return province_id;
        }

        public String getProvinceName() {
            return province_name;
        }

        public int getReadTimeCount() {
            return read_time_count;
        }

        public int getRoleId() {
            return role_id;
        }

        public int getRoleType() {
            return role_type;
        }
    }
}
