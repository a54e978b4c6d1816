/*
 * Decodes a Base64 string into a Bitmap.
 */
package cn.symevia.android.talkmed.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Bitmap {


    /**
    * 将 Base64 字符串转为 Bitmap
    */
    public static Bitmap decodeBase64Bitmap(String imgData) {
        Bitmap bmpOut = null;
        try {
            // Returns null when Base64.decode throws on malformed input, or when BitmapFactory
            // cannot decode the bytes as an image.
            byte[] data= Base64.decode(imgData, Base64.DEFAULT);
            bmpOut = BitmapFactory.decodeByteArray(data, 0, data.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bmpOut;
    }
}
