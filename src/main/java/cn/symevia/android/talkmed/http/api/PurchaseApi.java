/*
 * Buys a course from the wallet via /v1/user/wallet/purchase. The caller sets the course kind, the
 * target id and the payment password, all as strings, so numeric ids must be converted before they
 * are passed in.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：购买课程
 */
public class PurchaseApi implements IRequestApi {

    private String model;  // 课程类型 1为所有课程 2为直播课 3为点播课 4为专场
    private String relation_id;  // 购买的目标ID
    private String pay_pwd;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/wallet/purchase";
    }

    public PurchaseApi setModel(String model) {
        this.model = model;
        return this;
    }

    public PurchaseApi setPayPwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
        return this;
    }

    public PurchaseApi setRelationId(String relation_id) {
        this.relation_id = relation_id;
        return this;
    }

}
