/*
 * Fetches one wallet transaction by putting its id into the request path. The response Bean holds
 * title, payment status, order number, payment way, banner, t_coin, model code and text, creation
 * time, description and an action.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 交易详细信息
 */

public class WalletTransactionApi implements IRequestApi {

    /**
     * Marked HttpIgnore so it is left out of the request parameters and appears only in the path
     * built by getApi.
     */
    @HttpIgnore
    private int id;

    public WalletTransactionApi setId(int id){
        this.id = id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        // For example, setId(42) gives /v1/user/wallet_transaction/42, and without setId the path
        // ends in /0.
        return "/v1/user/wallet_transaction/"+id;
    }

    public final static class Bean {

        private String title;
        private String pay_status;
        private String order_num;
        private String pay_way;
        private String banner;
        /**
         * Unlike UserWalletTransactionApi.Bean, this Bean holds t_coin and model as ints, not
         * longs.
         */
        private int t_coin;
        private int model;
        private String model_text;
        private String created_at;
        private String des;
        private BaseAction action;

        public String getTitle() {
            return title;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getBanner() {
            return banner;
        }

        public int getT_coin() {
            return t_coin;
        }

        public int getModel() {
            return model;
        }

        public String getModel_text() {
            return model_text;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDes() {
            return des;
        }

        public BaseAction getAction() {
            return action;
        }
    }
}
