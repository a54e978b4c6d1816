/*
 * Wraps one BaseAction in a public field so the action can be passed along as an event.
 */
package cn.symevia.android.talkmed.test.bean;

import cn.symevia.android.talkmed.http.api.BaseAction;

/**
 * 小窗跳转事件
 */
public class PipJumpEvent {
    public BaseAction action;

    public PipJumpEvent(BaseAction action) {
        this.action = action;
    }
}
