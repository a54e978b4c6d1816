// Stand-in for Tencent X5/TBS's JsResult (com.tencent.smtt.export.external.interfaces): hands on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
