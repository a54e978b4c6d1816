// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase): a plain request holder; nothing reaches WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
