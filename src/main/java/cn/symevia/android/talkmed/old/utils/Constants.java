/*
 * Shared keys and values: user-info keys, the platform name sent with requests, and the integer
 * result codes the server returns, from 200 for success through 201–208 for parameter, token,
 * failure and video errors.
 */
package cn.symevia.android.talkmed.old.utils;

/**
 * 常量
 */
public class Constants {

    public static final String USER_ID = "user_id";
    public static final String USER_NICK = "user_nick";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_SIGN = "user_sign";
    public static final String USER_INFO = "user_info";
    public static final String EXIT_APP = "EXIT_APP";
    public static final String PLATFORM = "android";
    /**
     * Token codes come in pairs: 202 and 205 for the access token, 203 and 206 for the refresh
     * token.
     */
    public static final int REQUEST_TOKEN_EXPIRT = 202;// Token 过期
    public static final int REQUEST_TOKEN_ERROR = 205;// Token 错误
    public static final int REQUEST_REFRESH_TOKEN_EXPIRT = 203; //刷新 Token 过期
    public static final int REQUEST_REFRESH_ERROR = 206;   //刷新 Token 错误
    public static final int REQUEST_PARAMS_ERROR = 201;    //传入参数错误
    public static final int REQUEST_FAILURE = 204;        //操作失败
    public static final int REQUEST_SUCCESS = 200;        //请求成功

    public static final int VIDEO_ERROR = 207;   // 举报视频错误

    public static final int VIDEO_NOT_LIKE = 208;   // 不喜欢视频

    /**
     * String form of REQUEST_SUCCESS, for responses whose code is read as text.
     */
    public static final String REQUEST_SUCCESS_STRING = "200";  //请求成功字符串


    public static final String APPVERSION = "V3";    //上传版本 V3

    public static final String PRIVATE_KEY = "talkmed_api_private_key";  //私钥字符串

    public static final String DEVICE_LIVE_MECHINE = "aeon6735_66t_v_l1";
}
