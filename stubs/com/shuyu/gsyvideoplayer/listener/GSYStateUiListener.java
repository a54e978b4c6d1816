package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
}
