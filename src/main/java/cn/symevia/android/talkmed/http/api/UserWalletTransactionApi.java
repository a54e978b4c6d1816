/*
 * Describes the paged wallet transaction list at /v1/user/wallet/transaction. Each Bean records
 * one transaction with its model code and text, a relation id, separate balance changes for
 * recharge, gift and income, and a t_coin amount.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 钱包交易列表
 */

public class UserWalletTransactionApi implements IRequestApi {
    /**
     * Stays 0 unless setPage is called.
     */
    private int page;

    public UserWalletTransactionApi setPage(int page){
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/wallet/transaction";
    }

    /**
     * Not static, so each Bean instance belongs to an enclosing UserWalletTransactionApi instance.
     */
    public final class Bean {

        private long id;
        private long uasid;
        private long model;
        private String model_des;
        private long relation_id;
        /**
         * The three *_available_change values are separate longs for recharge, gift and income;
         * nothing here sums them or relates them to t_coin.
         */
        private long recharge_available_change;
        private long gift_available_change;
        private long income_available_change;
        private long t_coin;
        /**
         * Timestamps stay strings; no date parsing happens in this class.
         */
        private String created_at;
        private String updated_at;

        public long getId() {
            return id;
        }

        public long getUasid() {
            return uasid;
        }

        public long getModel() {
            return model;
        }

        public String getModel_des() {
            return model_des;
        }

        public long getRelation_id() {
            return relation_id;
        }

        public long getRecharge_available_change() {
            return recharge_available_change;
        }

        public long getGift_available_change() {
            return gift_available_change;
        }

        public long getIncome_available_change() {
            return income_available_change;
        }

        public long getT_coin() {
            return t_coin;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }
}
