// Stand-in for EasyHttp (com.hjq.http), not served here: a request body of JSON text.
package com.hjq.http.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class JsonBody extends RequestBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final byte[] mBytes;
    private final String mJson;

    public JsonBody(String json) { mJson = json == null ? "" : json; mBytes = mJson.getBytes(java.nio.charset.StandardCharsets.UTF_8); }

    @Override public MediaType contentType() { return JSON; }
    @Override public long contentLength() { return mBytes.length; }
    @Override public void writeTo(BufferedSink sink) throws IOException { sink.write(mBytes); }
    @Override public String toString() { return mJson; }
}
