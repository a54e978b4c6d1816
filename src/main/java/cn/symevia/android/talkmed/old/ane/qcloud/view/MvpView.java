package cn.symevia.android.talkmed.old.ane.qcloud.view;

/**
 * 基类接口, 对应MVP中的view
 */

public interface MvpView {
}
