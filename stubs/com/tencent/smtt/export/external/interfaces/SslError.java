// Stand-in for Tencent X5/TBS's SslError (com.tencent.smtt.export.external.interfaces): stands for an android.net.http.SslError.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
