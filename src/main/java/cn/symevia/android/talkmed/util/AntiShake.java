/*
 * Guards against repeated clicks by keeping one OneClickUtil per tag string and returning that
 * object's isFastClick answer for each call. A tag is the toString of the object the caller
 * passes, or a method name read from a frame of the current stack trace when none is given.
 */
package cn.symevia.android.talkmed.util;

import java.util.ArrayList;
import java.util.List;

public class AntiShake {

    public List<OneClickUtil> oneClickUtils = new ArrayList<>();

    public AntiShake() {

    }

    /**
     * 防抖动（自动生成按钮ID）
     *
     * @return
     */
    public boolean check() {
        return check(Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    /**
     * 检测是否重复点击
     *
     * @param obj 按钮ID，请保证它的唯一性
     * @return true重复点击，false并非重复点击
     */
    public boolean check(Object obj) {

        String tag;

        if (obj == null) {
            //自动生成tag
            StackTraceElement invoker = Thread.currentThread().getStackTrace()[2];

            tag = invoker.getMethodName();
        } else {
            tag = obj.toString();
        }

        for (OneClickUtil oneClickUtil : oneClickUtils) {
            if (oneClickUtil.getTag().equals(tag)) {
                return oneClickUtil.isFastClick();
            }
        }

        // The first check for a tag adds its entry, and this class never removes one.
        OneClickUtil oneClickUtil = new OneClickUtil(tag);
        oneClickUtils.add(oneClickUtil);

        return oneClickUtil.isFastClick();
    }
}
