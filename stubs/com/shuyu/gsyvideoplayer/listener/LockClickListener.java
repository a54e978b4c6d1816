package com.shuyu.gsyvideoplayer.listener;

public interface LockClickListener {
}
