package com.tencent.smtt.sdk;

public class WebChromeClient {
}
