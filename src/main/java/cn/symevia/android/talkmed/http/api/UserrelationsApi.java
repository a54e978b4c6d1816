/*
 * Describes the request at /userrelations, which has no version prefix, sending an accesstoken, a
 * type and a page_count set through chained setters.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取当前登录用户相关
 */

public class UserrelationsApi implements IRequestApi{

    private String accesstoken;
    private String type;
    /**
     * page_count is 0 unless setPageCount is called.
     */
    private int page_count;

    public UserrelationsApi setAccesstoken(String accesstoken){
        this.accesstoken = accesstoken;
        return this;
    }

    public UserrelationsApi setPageCount(int page_count){
        this.page_count = page_count;
        return this;
    }

    public UserrelationsApi setType(String type){
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "/userrelations";
    }
}
