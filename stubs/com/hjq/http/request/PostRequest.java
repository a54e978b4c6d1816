// Stand-in for EasyHttp (com.hjq.http), not served here: a POST request.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class PostRequest extends BodyRequest<PostRequest> {
    public PostRequest(LifecycleOwner owner) { super(owner); }

    @Override
    protected String getRequestMethod() { return "POST"; }
}
