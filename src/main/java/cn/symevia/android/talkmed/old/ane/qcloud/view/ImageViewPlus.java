/*
 * Draws the image as a circle framed by a ring in borderColor. onDraw turns the drawable into a
 * bitmap, scales it through a BitmapShader to the square left inside the border on the view's
 * shorter side, then paints a stroked ring and a filled circle; other drawable types fall back to
 * ImageView's own drawing.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ImageViewPlus extends ImageView {

	public Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public BitmapShader shader;
	public Bitmap lastBitmap;
	public Matrix shaderMatrix = new Matrix();
	public float borderWidth = dipToPx(2);
	public int borderColor = 0xFFF2F2F2;

	public ImageViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int dipToPx(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 2 dp at density 2.75 gives 5.5 + 0.5 = 6.
		return (int) (dp * scale + 0.5f);
	}

	public final Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof ColorDrawable) {
			Rect rect = drawable.getBounds();
			int width = rect.right - rect.left;
			int height = rect.bottom - rect.top;
			int color = ((ColorDrawable) drawable).getColor();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
			return bitmap;
		}
		return null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Bitmap bitmap = drawableToBitmap(getDrawable());
		if (bitmap != null) {
			float width = Math.min(getWidth(), getHeight());
			float cx = width / 2;
			float cy = width / 2;
			// Rebuilt only when the bitmap differs from the last one; a ColorDrawable yields a new
			// bitmap on each draw.
			if (shader == null || !bitmap.equals(lastBitmap)) {
				lastBitmap = bitmap;
				shader = new BitmapShader(lastBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			}
			if (shader != null) {
				// Stretches the bitmap to the inner square, e.g. side 100, border 6 and a 200x100
				// bitmap give scales 0.44 and 0.88, both reaching 88 pixels.
				shaderMatrix.setScale((width - borderWidth * 2) / bitmap.getWidth(), (width - borderWidth * 2) / bitmap.getHeight());
				shader.setLocalMatrix(shaderMatrix);
			}
			imagePaint.setShader(shader);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// The stroke straddles its radius, so radius 50 - 3 keeps a 6-pixel ring inside the
			// view.
			canvas.drawCircle(cx, cy, width / 2 - borderWidth / 2, borderPaint);
			canvas.translate(borderWidth, borderWidth);
			// After the shift, centre 44 and radius 44 cover exactly the 88-pixel square the
			// shader was scaled to.
			canvas.drawCircle(cx - borderWidth, cy - borderWidth, width / 2 - borderWidth, imagePaint);
		} else {
			super.onDraw(canvas);
		}
	}

}
