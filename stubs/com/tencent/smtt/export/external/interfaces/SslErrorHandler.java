// Stand-in for Tencent X5/TBS's SslErrorHandler (com.tencent.smtt.export.external.interfaces): hands on to android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * Only cancel is offered here; the X5 handler also has proceed.
     */
    void cancel();
}
