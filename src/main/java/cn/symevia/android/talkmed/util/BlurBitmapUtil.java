/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns a new ARGB_8888 bitmap,
 * leaving the source bitmap unchanged.
 */
package cn.symevia.android.talkmed.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmapUtil {

    /**
     * Multiplies both dimensions before blurring; at 1.0 the size is unchanged, e.g. a 200x100
     * source stays 200x100.
     */
    public static final float SCALE_FACTOR = 1.0f;

    /**
     * ScriptIntrinsicBlur accepts a radius above 0 and up to 25, and setRadius throws for values
     * outside that range.
     */
    public static Bitmap blurBitmap(Context context, Bitmap sourceBitmap, float radius) {
        // 缩放图片的比例
        float scaleFactor = SCALE_FACTOR;

        // 按比例缩放图片
        Bitmap inputBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth() * scaleFactor), Math.round(sourceBitmap.getHeight() * scaleFactor),
                false);

        // 创建一个与输入图像大小相同的输出位图
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps behind both allocations.
        RenderScript rsContext = RenderScript.create(context);

        // 创建一个模糊脚本，它将对所设置的输入分配进行操作，并输出到输出分配中
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rsContext, Element.U8_4(rsContext));


        // 从输入位图创建输入分配对象
        Allocation input = Allocation.createFromBitmap(rsContext, inputBitmap);

        // 从输出位图创建输出分配对象
        Allocation output = Allocation.createFromBitmap(rsContext, outputBitmap);

        // 设置模糊半径
        script.setRadius(radius);

        // 设置输入分配
        script.setInput(input);

        // 将模糊脚本应用到输出分配
        script.forEach(output);

        // 将处理后的图像复制到输出位图
        output.copyTo(outputBitmap);


        return outputBitmap;
    }
}
