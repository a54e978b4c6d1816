// Stand-in for EasyHttp (com.hjq.http), not served here: a PUT request.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class PutRequest extends BodyRequest<PutRequest> {
    public PutRequest(LifecycleOwner owner) { super(owner); }

    @Override
    protected String getRequestMethod() { return "PUT"; }
}
