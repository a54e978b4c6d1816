package com.tencent.rtmp;

public class TXLog {
}
