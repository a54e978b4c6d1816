// Stand-in for EasyHttp (com.hjq.http), not served here: entry points of the request chains, tied to a LifecycleOwner.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DeleteBodyRequest;
import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;

public final class EasyHttp {
    public static GetRequest get(LifecycleOwner owner) { return new GetRequest(owner); }
    public static PostRequest post(LifecycleOwner owner) { return new PostRequest(owner); }
    public static PutRequest put(LifecycleOwner owner) { return new PutRequest(owner); }
    public static DeleteRequest delete(LifecycleOwner owner) { return new DeleteRequest(owner); }
    public static DeleteBodyRequest deleteBody(LifecycleOwner owner) { return new DeleteBodyRequest(owner); }
    public static DownloadRequest download(LifecycleOwner owner) { return new DownloadRequest(owner); }
}
