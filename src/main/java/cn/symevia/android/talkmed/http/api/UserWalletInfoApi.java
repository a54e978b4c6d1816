/*
 * Describes the wallet summary request at /v1/user/wallet/info, which takes no parameters. The
 * response Bean holds id and uasid plus amount totals for recharge, gift and income, along with
 * available balances.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 钱包基础数据
 */

public class UserWalletInfoApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/wallet/info";
    }

    /**
     * Not static, so each Bean instance is tied to an enclosing UserWalletInfoApi instance.
     */
    public final class Bean {

        /**
         * id and uasid are primitive longs and read as 0 when not filled.
         */
        private long id;
        private long uasid;
        /**
         * Amounts are boxed Double, so each getter can return null, and unboxing such a value into
         * a double throws NullPointerException.
         */
        private Double recharge;
        private Double gift;
        private Double income;
        private Double available;
        private Double recharge_available;
        private Double gift_available;
        private Double income_available;
        private Double withdrawal;
        private Double purchase;
        /**
         * purchase_count is a Double like the amounts, not an integer type.
         */
        private Double purchase_count;
        private Double total;
        private Double withdrawal_available;

        public long getId() {
            return id;
        }

        public long getUasid() {
            return uasid;
        }

        public Double getRecharge() {
            return recharge;
        }

        public Double getGift() {
            return gift;
        }

        public Double getIncome() {
            return income;
        }

        public Double getAvailable() {
            return available;
        }

        public Double getRecharge_available() {
            return recharge_available;
        }

        public Double getGift_available() {
            return gift_available;
        }

        public Double getIncome_available() {
            return income_available;
        }

        public Double getWithdrawal() {
            return withdrawal;
        }

        public Double getPurchase() {
            return purchase;
        }

        public Double getPurchase_count() {
            return purchase_count;
        }

        public Double getTotal() {
            return total;
        }

        public Double getWithdrawal_available() {
            return withdrawal_available;
        }
    }
}
