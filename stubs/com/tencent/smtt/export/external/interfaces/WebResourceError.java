package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
}
