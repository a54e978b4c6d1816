/*
 * Uploads one certificate image File to /v1/user/img/cert; the file is set through a chained
 * setter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * 证件上传
 */
public class UserCertUploadApi implements IRequestApi {
    private File img;

    public UserCertUploadApi setImg(File img) {
        this.img = img;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/img/cert";
    }

}
