// Stand-in for HappyBubble (com.xujiaji.happybubble), not served here: which sides a bubble may move to when it does not fit.
package com.xujiaji.happybubble;

public enum Auto {
    AROUND, UP_AND_DOWN, LEFT_AND_RIGHT
}
