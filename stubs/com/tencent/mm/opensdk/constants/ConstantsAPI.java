// Stand-in for the WeChat open SDK's ConstantsAPI (com.tencent.mm.opensdk.constants), not served here.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
