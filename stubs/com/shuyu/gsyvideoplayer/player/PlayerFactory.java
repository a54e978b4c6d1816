package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
}
