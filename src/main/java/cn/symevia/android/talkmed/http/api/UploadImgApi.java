/*
 * Uploads an image to /uploadimg together with an access token, an option string and up to five
 * thumb specifications. The five thumb fields go out under the indexed keys thumb[0] to thumb[4].
 * Bean carries the response: the stored file path and a thumb object whose keys are read as JSON.
 */
package cn.symevia.android.talkmed.http.api;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.io.File;

public class UploadImgApi implements IRequestApi {

    private String accesstoken;
    private File img;
    @HttpRename("thumb[0]")
    private String thumb0;
    @HttpRename("thumb[1]")
    private String thumb1;
    @HttpRename("thumb[2]")
    private String thumb2;
    @HttpRename("thumb[3]")
    private String thumb3;
    @HttpRename("thumb[4]")
    private String thumb4;
    private String option;

    public UploadImgApi setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }

    public UploadImgApi setImg(File img) {
        this.img = img;
        return this;
    }

    public UploadImgApi setOption(String option) {
        this.option = option;
        return this;
    }

    public UploadImgApi setThumb0(String thumb0) {
        this.thumb0 = thumb0;
        return this;
    }

    public UploadImgApi setThumb1(String thumb1) {
        this.thumb1 = thumb1;
        return this;
    }

    public UploadImgApi setThumb2(String thumb2) {
        this.thumb2 = thumb2;
        return this;
    }

    public UploadImgApi setThumb3(String thumb3) {
        this.thumb3 = thumb3;
        return this;
    }

    public UploadImgApi setThumb4(String thumb4) {
        this.thumb4 = thumb4;
        return this;
    }

    @Override
    public String getApi() {
        // Has no /v1 prefix, unlike the paths used by the other user requests here.
        return "/uploadimg";
    }

    public static final class Bean {
        private String file;
        /**
         * Kept as a fastjson JSONObject, so its entries are read by key instead of being mapped to
         * typed fields.
         */
        private JSONObject thumb;

        public String getFile() {
            return file;
        }

        public JSONObject getThumb() {
            return thumb;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "file='" + file + '\'' +
                    ", thumb=" + thumb +
                    '}';
        }
    }
}
