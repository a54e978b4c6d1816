/*
 * Formats an amount with exactly two decimals, so 3.5 becomes "3.50".
 */
package cn.symevia.android.talkmed.old.utils;

import java.text.DecimalFormat;

public class PriceUtil {
    //格式金额
    public static String formatDouble(double doubles) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(doubles);
    }
}
