/*
 * Describes an update-check request that implements IRequestHost to replace the shared host with a
 * constant update address and an empty path. It sends appKey, sign and timestamp as parameters,
 * which callers fill through chained setters before the request is made. Two result shapes are
 * nested, Data and Bean. Neither has setters, so only reflection can fill them, and both provide
 * toString methods.
 */
package cn.symevia.android.talkmed.http.api;

import cn.symevia.android.talkmed.test.bean.Constant;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public class AppUpdateApi implements IRequestApi, IRequestHost {


    /**
     * Nothing here sets or derives these values: each comes only from its setter, and any that is
     * missing stays null.
     */
    private String appKey;
    private String sign;
    private String timestamp;

    /**
     * Takes priority over the server-wide host for this request only, which is why the class also
     * implements IRequestHost.
     */
    @Override
    public String getHost() {
        return Constant.UPDATE_URL;
    }

    public AppUpdateApi setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppUpdateApi setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public AppUpdateApi setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * No path segment is appended, so the request goes to the update host itself.
     */
    @Override
    public String getApi() {
        return "";
    }

    /**
     * Result record with release metadata such as md5_hash, path and static_path. The getters use
     * camelCase while the fields keep snake_case, so any reflective filling by name depends on the
     * field names, not on the getters.
     */
    public static final class Data {
        private String appid;
        private String created_at;
        private String explain;
        private int id;
        private String md5_hash;
        private String path;
        private int release;


        private String static_path;
        private int status;
        private String updated_at;
        private String version;

        public String getAppid() {
            return appid;
        }

        public String getCreatedAt() {
            return created_at;
        }

        public String getExplain() {
            return explain;
        }

        public int getId() {
            return id;
        }

        public String getMd5Hash() {
            return md5_hash;
        }

        public String getPath() {
            return path;
        }

        public int getRelease() {
            return release;
        }

        public String getStaticPath() {
            return static_path;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdatedAt() {
            return updated_at;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Lists all eleven fields, in declaration order.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "appid='" + appid + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", explain='" + explain + '\'' +
                    ", id=" + id +
                    ", md5_hash='" + md5_hash + '\'' +
                    ", path='" + path + '\'' +
                    ", release=" + release +
                    ", static_path='" + static_path + '\'' +
                    ", status=" + status +
                    ", updated_at='" + updated_at + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }

    /**
     * Second result shape. Unlike Data, its status is a String and force is a boolean read through
     * isForce, while error_msg and file_url keep snake_case getters.
     */
    public static final class Bean {
        private String bundleId;
        private String error_msg;
        private String file_url;
        private boolean force;
        private String info;
        private String name;
        private int size;
        private String status;
        private String url;
        private String version;
        private String versionInfo;

        public String getBundleId() {
            return bundleId;
        }

        public String getError_msg() {
            return error_msg;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getInfo() {
            return info;
        }

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public boolean isForce() {
            return force;
        }

        /**
         * Prints seven of the eleven fields; error_msg, file_url, info and status are left out, so
         * they don't appear in this string.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "version='" + version + '\'' +
                    ", name='" + name + '\'' +
                    ", bundleId='" + bundleId + '\'' +
                    ", versionInfo='" + versionInfo + '\'' +
                    ", force=" + force +
                    ", size=" + size +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
