// Stand-in for EasyHttp (com.hjq.http), not served here: how a request's parameters are sent.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {
    BodyType getBodyType();
}
