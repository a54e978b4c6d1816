// Stand-in for EasyHttp (com.hjq.http), not served here: a GET request.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class GetRequest extends UrlRequest<GetRequest> {
    public GetRequest(LifecycleOwner owner) { super(owner); }

    @Override
    protected String getRequestMethod() { return "GET"; }
}
