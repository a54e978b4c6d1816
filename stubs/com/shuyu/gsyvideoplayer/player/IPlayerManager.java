package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
