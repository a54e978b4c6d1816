// Stand-in for Aliyun number-auth's TokenRet (com.mobile.auth.gatewayauth.model): the parsed result JSON (code, msg, token).
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code, msg, token;

    public String getCode() { return code; }

    public String getToken() { return token; }
}
