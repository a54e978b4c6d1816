// Stand-in for EasyHttp (com.hjq.http), not served here: the request's path, and its fields are its parameters.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
