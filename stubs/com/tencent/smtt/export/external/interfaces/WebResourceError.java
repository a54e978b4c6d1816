// Stand-in for Tencent X5/TBS's WebResourceError (com.tencent.smtt.export.external.interfaces): stands for an android.webkit.WebResourceError.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
}
