/*
 * Uploads a file as a form body to the path held in ApiUrl.UPLOADFILE. The request also supplies
 * its own host through IRequestServer instead of relying on the global server setting. It can be
 * built with a file alone or with a file plus an access token. Bean holds the metadata returned
 * for the stored file.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.old.utils.ApiUrl;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;

/**
 * 上传文件
 */
public class UpdateFielApi implements IRequestApi, IRequestType, IRequestServer {

    /**
     * The file to upload. Because the body type is FORM, it travels as a form part of the request.
     */
    private File file;
    /**
     * Set only by the two-argument constructor. The one-argument constructor leaves it null, and
     * no setter exists for it.
     */
    private String accesstoken;

    public UpdateFielApi(File file, String accesstoken) {
        this.file = file;
        this.accesstoken = accesstoken;
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        // Chooses a form body rather than JSON, which is the body type that can carry the File
        // field.
        return BodyType.FORM;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiUrl.UPLOADFILE;
    }

    public UpdateFielApi setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Replaces the globally configured server for this request only, and is combined with the path
     * from getApi.
     */
    @NonNull
    @Override
    public String getHost() {
        return "";
    }


    /**
     * Response metadata for an uploaded file. id is a long, while size is kept as a String and not
     * as a number.
     */
    public static final class Bean {
        private long id;
        private String print_status;
        private int is_print;
        private String name;
        private String sha1val;
        private String originpath;
        private String type;
        private String size;
        private int filetype;
        private int release;

        public int getFiletype() {
            return filetype;
        }

        public long getId() {
            return id;
        }

        public int getIs_print() {
            return is_print;
        }

        public String getName() {
            return name;
        }

        public String getOriginpath() {
            return originpath;
        }

        public String getPrint_status() {
            return print_status;
        }

        public int getRelease() {
            return release;
        }

        public String getSha1val() {
            return sha1val;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", print_status='" + print_status + '\'' +
                    ", is_print=" + is_print +
                    ", name='" + name + '\'' +
                    ", sha1val='" + sha1val + '\'' +
                    ", originpath='" + originpath + '\'' +
                    ", type='" + type + '\'' +
                    ", size='" + size + '\'' +
                    ", filetype=" + filetype +
                    ", release=" + release +
                    '}';
        }
    }


    /**
     * Leaves accesstoken null. Use the two-argument constructor when a token must go with the
     * upload.
     */
    public UpdateFielApi(File file) {
        this.file = file;
    }


}
