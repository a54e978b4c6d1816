/*
 * Looks up one order at /v1/user/order/info by out_trade_no and reads back three int codes: the
 * refund flag, the pay way and the status.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：消费记录--查询订单
 */
public class OrderInfoApi implements IRequestApi {

    private String out_trade_no;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/order/info";
    }

    /**
     * Takes a camelCase argument but stores it in the snake_case field, whose name is the key the
     * request uses.
     */
    public OrderInfoApi setOutTradeNo(String outTradeNo) {
        this.out_trade_no = outTradeNo;
        return this;
    }

    public final static class Bean {
        private int is_refund;
        private int payway;
        private int status;

        public int getIs_refund() {
            return is_refund;
        }

        public int getPayway() {
            return payway;
        }

        public int getStatus() {
            return status;
        }
    }

}
