/*
 * Sends the front and back certificate image strings, plus an int type, to /v1/user/cert/image,
 * using chained setters that each return this.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 证件正反面图片
 */
public class UserCertImgApi implements IRequestApi {
    private String img_back;
    private String img_front;
    /**
     * Defaults to 0 when setType is not called.
     */
    private int type;

    public UserCertImgApi setImgBack(String img_back) {
        this.img_back = img_back;
        return this;
    }

    public UserCertImgApi setImgFront(String img_front) {
        this.img_front = img_front;
        return this;
    }

    public UserCertImgApi setType(int type) {
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/cert/image";
    }
}
