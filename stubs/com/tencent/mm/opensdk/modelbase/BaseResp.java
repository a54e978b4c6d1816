// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): a plain response holder; WeChat never answers here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr, transaction, openId;

    public abstract int getType();
}
