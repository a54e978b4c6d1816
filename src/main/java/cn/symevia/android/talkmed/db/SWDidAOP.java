/*
 * Lancet inserts this body into NetworkUtils.getAddressLog; since it never calls the original, the
 * method returns an empty string.
 */
package cn.symevia.android.talkmed.db;

import android.content.Context;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 屏蔽 NetworkUtils 的地址日志输出
 *
 * */

public class SWDidAOP {

    @Insert("getAddressLog")
    @TargetClass(value = "com.amitshekhar.utils.NetworkUtils")
    public static String getAddressLog(Context context, int port) {
        return "";
    }
}
