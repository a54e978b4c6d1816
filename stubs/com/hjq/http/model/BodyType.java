// Stand-in for EasyHttp (com.hjq.http), not served here: form or JSON body.
package com.hjq.http.model;

public enum BodyType {
    FORM, JSON
}
