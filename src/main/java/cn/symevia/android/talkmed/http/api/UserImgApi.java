/*
 * Uploads an image File to /v1/user/img along with nested integer lists of thumb data. Bean
 * returns the stored image value and its URL.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

/**
 * 上传图片
 */
public class UserImgApi implements IRequestApi {
    private File img;
    @HttpRename("thumb[]")
    private List<List<Integer>> thumbs;

    public UserImgApi setImg(File img) {
        this.img = img;
        return this;
    }

    public UserImgApi setThumbs(List<List<Integer>> thumbs) {
        this.thumbs = thumbs;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/img";
    }

    /**
     * Carries two strings from the response: img and img_url.
     */
    public static final class Bean {
        private String img;
        private String img_url;

        public String getImg() {
            return img;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
