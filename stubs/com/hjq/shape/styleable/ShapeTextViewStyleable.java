// Stand-in for ShapeView's com.hjq.shape.styleable.ShapeTextViewStyleable (not served here): indexes of the shape_* attributes in the app's ShapeTextView styleable.
package com.hjq.shape.styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ShapeTextViewStyleable {

    private static Class<?> styleables(Context context) {
        try {
            // The class is found by package name, so an applicationId that differs from the R
            // package leaves every shape_* attribute unread.
            return Class.forName(context.getPackageName() + ".R$styleable");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Reads the attributes of the app's ShapeTextView styleable (empty when the app declares none). */
    public static TypedArray obtain(Context context, AttributeSet attrs) {
        int[] ids = new int[0];
        try {
            ids = (int[]) styleables(context).getField("ShapeTextView").get(null);
        } catch (Exception ignored) {
        }
        return context.obtainStyledAttributes(attrs, ids);
    }

    /** Index of ShapeTextView_<name> in the styleable, or -1 when it is not declared. */
    public int index(Context context, String name) {
        try {
            return styleables(context).getField("ShapeTextView_" + name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }
}
