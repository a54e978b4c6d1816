// Stand-in for EasyHttp (com.hjq.http), not served here: a DELETE request.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class DeleteRequest extends UrlRequest<DeleteRequest> {
    public DeleteRequest(LifecycleOwner owner) { super(owner); }

    @Override
    protected String getRequestMethod() { return "DELETE"; }
}
