package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
