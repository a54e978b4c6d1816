// Stand-in for EasyHttp (com.hjq.http), not served here: a DELETE request with its parameters in the body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class DeleteBodyRequest extends BodyRequest<DeleteBodyRequest> {
    public DeleteBodyRequest(LifecycleOwner owner) { super(owner); }

    @Override
    protected String getRequestMethod() { return "DELETE"; }
}
