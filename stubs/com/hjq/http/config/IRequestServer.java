// Stand-in for EasyHttp (com.hjq.http), not served here: a server, that is a host (and a body type).
package com.hjq.http.config;

public interface IRequestServer extends IRequestHost, IRequestType {
    @Override
    default com.hjq.http.model.BodyType getBodyType() {
        return com.hjq.http.model.BodyType.FORM;
    }
}
