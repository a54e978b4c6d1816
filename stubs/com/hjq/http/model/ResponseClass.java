// Stand-in for EasyHttp (com.hjq.http), not served here: subclassed anonymously to carry the type a synchronous request parses into.
package com.hjq.http.model;

public abstract class ResponseClass<T> {
}
