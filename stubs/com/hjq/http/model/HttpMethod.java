// Stand-in for EasyHttp (com.hjq.http), not served here: the request methods.
package com.hjq.http.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
