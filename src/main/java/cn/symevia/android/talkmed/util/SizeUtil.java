/*
 * Sets a view's height from its laid-out width to keep an aspect ratio. Each resizing method posts
 * its work to the view's message queue so it runs after the view has been laid out and has a
 * width; computeScaledHeight does the same arithmetic for plain numbers.
 */
package cn.symevia.android.talkmed.util;

import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;

public class SizeUtil {
    public static void setViewAspectRatio(final View view, final float ratio) {
        //按宽高比ratio设置View的高度
        if (view == null) return;
        // Posting lets a freshly inflated view finish measuring first; e.g. a measured width of
        // 1080 and ratio 0.5625 give a height of 607 after truncation.
        view.post(new Runnable() {
            @Override
            public void run() {
                //获取改变后的宽度
                int width = view.getMeasuredWidth();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("width=").append(width).append(":").append(ScreenUtils.getScreenWidth());
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) ((float) width * ratio);
                view.setLayoutParams(params);
                stringBuilder.append("width=").append(params.width).append(";height=").append(params.height);
            }
        });
    }

    /** Sets an image's height to 16:9 of its laid-out width. */
    public static void resizeImage(View view) {
        setViewHeight16x9(view);
    }

    /** Sets a card's height to 16:9 of its laid-out width. */
    public static void adaptSize(View view) {
        setViewHeight16x9(view);
    }

    public static void setViewHeight16x9(View view) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Multiplying before dividing keeps precision: a width of 1080 gives 9720 / 16 =
                // 607.
                layoutParams.height = 9 * width / 16;
                StringBuilder sb = new StringBuilder();
                sb.append(width).append(":").append(layoutParams.height);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 设置view比列大小
     *
     * @param view        目标view
     * @param ratioWidth  宽比
     * @param ratioHeight 高比
     */
    public static void setViewWidthRatio(View view, int ratioWidth, int ratioHeight) {
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                //获取改变后的宽度
                int width = view.getWidth();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Here the width is divided first, so integer truncation happens before scaling:
                // 1600 at 16:9 gives 100 * 9 = 900, a width below ratioWidth gives 0, and
                // ratioWidth 0 throws ArithmeticException inside the posted task.
                params.height = width / ratioWidth * ratioHeight;
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * 宽度变化，高度随之变换
     */
    public static int computeScaledHeight(int origHeight, int origWidth, int destWidth) {


        // Multiplies destWidth by the height-to-width ratio. For example, 100, 200, 400 gives 400 *
        // 0.5 = 200.
        float a = (float) origHeight / origWidth;
        // The result is truncated toward zero, e.g. 100, 300, 200 gives 66.66 and returns 66; with
        // positive origHeight and destWidth, origWidth 0 makes the ratio infinite and the int cast
        // returns Integer.MAX_VALUE.
        float scaledHeight = destWidth * a;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(a).append(":").append(scaledHeight);
        int destHeight = (int) scaledHeight;
        return destHeight;
    }
}
