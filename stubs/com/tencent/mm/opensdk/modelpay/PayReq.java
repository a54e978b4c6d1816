// Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay): a plain holder; IWXAPI.sendReq refuses it, so nothing is paid.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

    @Override
    public int getType() { return 5; }
}
