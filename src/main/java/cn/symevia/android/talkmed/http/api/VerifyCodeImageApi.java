/*
 * Describes the image verification code request at /v1/user/verify_code_image, which takes no
 * parameters; the Bean returns the image as a string together with an image_uniqueid.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取图形验证码
 */

public class VerifyCodeImageApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/verify_code_image";
    }

    public final static class Bean {

        private String image;
        private String image_uniqueid;

        public String getImage() {
            return image;
        }

        public String getImage_uniqueid() {
            return image_uniqueid;
        }
    }
}
