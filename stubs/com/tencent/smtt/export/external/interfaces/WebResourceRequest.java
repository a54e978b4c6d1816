// Stand-in for Tencent X5/TBS's WebResourceRequest (com.tencent.smtt.export.external.interfaces): stands for an android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
