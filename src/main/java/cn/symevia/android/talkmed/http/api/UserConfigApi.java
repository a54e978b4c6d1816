/*
 * Fetches the user configuration from /v1/user/config with no parameters. Bean exposes int flags,
 * string settings and several key strings through getters. GrayMode is a separate type holding an
 * int start and a long expired_at. Nothing in this class converts between Bean and GrayMode.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户配置
 */
public class UserConfigApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/config";
    }

    public static final class Bean {

        /**
         * The int flags read as 0 whenever the response leaves them out.
         */
        private int meeting_quick_entry;
        private int apple_ios_sh_only;
        private String apple_ios_noLogin_buy_product_id;
        private int wallet_takeout;
        private String ali_secret_two;

        /**
         * Key strings such as this one are reachable only through their getters; Bean's toString
         * leaves them out.
         */
        public String getAli_secret_two() {
            return ali_secret_two;
        }

        public String getAes_login_key() {
            return aes_login_key;
        }

        public String getAli_secret() {
            return ali_secret;
        }

        /**
         * Kept as a raw String. The GrayMode type below is not filled from it by any code in this
         * class.
         */
        private String gray_mode;
        private String aes_login_key;
        private String ali_secret;

        public String getApple_ios_noLogin_buy_product_id() {
            return apple_ios_noLogin_buy_product_id;
        }

        public int getApple_ios_sh_only() {
            return apple_ios_sh_only;
        }

        public String getGray_mode() {
            return gray_mode;
        }

        public int getMeeting_quick_entry() {
            return meeting_quick_entry;
        }

        public int getWallet_takeout() {
            return wallet_takeout;
        }

        /**
         * Covers only the flags, the product id and gray_mode; the key fields are never part of
         * this output.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "meeting_quick_entry=" + meeting_quick_entry +
                    ", apple_ios_sh_only=" + apple_ios_sh_only +
                    ", apple_ios_noLogin_buy_product_id='" + apple_ios_noLogin_buy_product_id + '\'' +
                    ", wallet_takeout=" + wallet_takeout +
                    ", gray_mode=" + gray_mode +
                    '}';
        }
    }
    /**
     * A standalone type for a start value and an expiry. expired_at is a long and is read through
     * getExpiredAt.
     */
    public static final class GrayMode{
        private int start;
        private long expired_at;

        public long getExpiredAt() {
            return expired_at;
        }

        public int getStart() {
            return start;
        }

        @Override
        public String toString() {
            return "GrayMode{" +
                    "start=" + start +
                    ", expired_at=" + expired_at +
                    '}';
        }
    }
}
