package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
}
