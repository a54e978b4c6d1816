/*
 * Holds a token-refresh reply: an int status code, an error message and a data object with a new
 * access token, a refresh token and an expiry value for each.
 */
package cn.symevia.android.talkmed.old.model.bean;

/** Response wrapper of the legacy API (code, error_msg, data). */
public class RefreshTokenBean {
    private int code;
    private String error_msg;
    private DataBean data;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getError_msg() { return error_msg; }
    public void setError_msg(String error_msg) { this.error_msg = error_msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * Tokens are plain strings with no checks; an unset token is null, so a caller should test
         * it before storing it.
         */
        private String user_access_token;
        private String user_refresh_token;
        /**
         * Both expiry fields are longs with no unit fixed here, so the caller must know whether
         * they are seconds, milliseconds or a timestamp before comparing them to a clock.
         */
        private long user_access_token_expire;
        private long user_refresh_token_expire;
        public String getUser_access_token() { return user_access_token; }
        public void setUser_access_token(String user_access_token) { this.user_access_token = user_access_token; }
        public String getUser_refresh_token() { return user_refresh_token; }
        public void setUser_refresh_token(String user_refresh_token) { this.user_refresh_token = user_refresh_token; }
        public long getUser_access_token_expire() { return user_access_token_expire; }
        public void setUser_access_token_expire(long user_access_token_expire) { this.user_access_token_expire = user_access_token_expire; }
        public long getUser_refresh_token_expire() { return user_refresh_token_expire; }
        public void setUser_refresh_token_expire(long user_refresh_token_expire) { this.user_refresh_token_expire = user_refresh_token_expire; }
    }
}
