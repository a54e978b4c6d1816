package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
}
