/*
 * Orders file entries by first code, with "@" before all others and "#" after all others, e.g. "@"
 * < "A" < "B" < "#". Equal codes tie, and the rest use String order, so codes reaching that branch
 * must be non-null.
 */
package cn.symevia.android.talkmed.old.utils;

import android.text.TextUtils;

import cn.symevia.android.talkmed.old.model.bean.GetFileListBean;

import java.util.Comparator;

/**
 * 文件排序
 */
public class FirstCodeComparatorForFile implements Comparator<GetFileListBean.DataBean> {
    @Override
    public int compare(GetFileListBean.DataBean left, GetFileListBean.DataBean right) {
        if (TextUtils.equals(left.getFirstCode(), right.getFirstCode())) {
            return 0;
        }
        if ("@".equals(left.getFirstCode()) || "#".equals(right.getFirstCode())) {
            return -1;
        } else if ("#".equals(left.getFirstCode()) || "@".equals(right.getFirstCode())) {
            return 1;
        } else {
            return left.getFirstCode().compareTo(right.getFirstCode());
        }
    }

}
