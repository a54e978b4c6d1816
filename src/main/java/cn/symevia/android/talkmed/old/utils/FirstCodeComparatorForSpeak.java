/*
 * Orders contact entries by first code: "@" first, "#" last and equal codes tied. Others use
 * String.compareTo, which needs both codes non-null.
 */
package cn.symevia.android.talkmed.old.utils;

import android.text.TextUtils;

import cn.symevia.android.talkmed.old.model.bean.UserrelationsBean;

import java.util.Comparator;

public class FirstCodeComparatorForSpeak implements Comparator<UserrelationsBean.DataBean> {
    @Override
    public int compare(UserrelationsBean.DataBean left, UserrelationsBean.DataBean right) {
        if (TextUtils.equals(left.getFirstCode(), right.getFirstCode())) {
            return 0;
        }
        // Testing both sides keeps the order symmetric: "A" against "#" returns -1 and "#" against
        // "A" returns 1.
        if ("@".equals(left.getFirstCode()) || "#".equals(right.getFirstCode())) {
            return -1;
        } else if ("#".equals(left.getFirstCode()) || "@".equals(right.getFirstCode())) {
            return 1;
        } else {
            return left.getFirstCode().compareTo(right.getFirstCode());
        }
    }

}
