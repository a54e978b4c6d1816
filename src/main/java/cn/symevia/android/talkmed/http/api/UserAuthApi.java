/*
 * Reads the user's real-name certification from /v1/user/cert without sending any parameters. Bean
 * returns the front, back and single image paths, a numeric cert_status and an error string, all
 * through read-only getters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 实名认证
 */
public class UserAuthApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/cert";
    }

    public static final class Bean {
        private String img_front;
        private String img_back;
        private String img;
        /**
         * A primitive int, so a response without this field reads as 0.
         */
        private int cert_status;
        /**
         * null unless the response supplies a message.
         */
        private String error;

        public int getCert_status() {
            return cert_status;
        }

        public String getError() {
            return error;
        }

        public String getImg() {
            return img;
        }

        public String getImg_back() {
            return img_back;
        }

        public String getImg_front() {
            return img_front;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "img_front='" + img_front + '\'' +
                    ", img_back='" + img_back + '\'' +
                    ", img='" + img + '\'' +
                    ", cert_status=" + cert_status +
                    ", error='" + error + '\'' +
                    '}';
        }
    }
}
