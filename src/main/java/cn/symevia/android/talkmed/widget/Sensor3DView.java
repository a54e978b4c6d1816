/*
 * Stacks three SensorLayout layers (background, middle and foreground), each holding an image.
 * Each layer gets its own scroll factor, so tilting the device moves them by different amounts.
 * The attribute constructor inflates the layout, binds the views, and then applies image resources
 * and factors from XML. applyLayerMove narrows the tilt range of one or all layers.
 * destroyDrawingCache stops the sensor listeners that each layer registered when it was built.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.symevia.android.talkmed.R;

import com.bumptech.glide.Glide;

public class Sensor3DView extends LinearLayout {

    public Context mContext;

    public SensorLayout foregroundLayer;

    public SensorLayout backgroundLayer;

    public SensorLayout midLayer;

    public ImageView midImg;

    public ImageView midImg2;

    public ImageView backgroundImg;

    public ImageView foregroundImg;

    /**
     * Selects which layer applyLayerMove updates; all updates the three in turn.
     */
    public enum View3DLayer {
        foreground, background, mid, all
    }

    public Sensor3DView(Context context) {
        super(context);
        mContext = context;
    }

    public Sensor3DView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sensor3d_item, this);

        this.mContext = context;
        bindViews(inflate);

        if (attrs != null) {
            // The styled attributes supply three images, passed to Glide as resource ids, and
            // three scale factors.
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.Sensor3DViewStyle);
            // Each scale defaults to 1 when the attribute is absent.
            float foregreaundSf = typed.getFloat(R.styleable.Sensor3DViewStyle_foregreaundSf, 1);
            float backgroundSf = typed.getFloat(R.styleable.Sensor3DViewStyle_backgroundSf, 1);
            float midSf = typed.getFloat(R.styleable.Sensor3DViewStyle_midSf, 1);
            int backGroudImg = typed.getResourceId(R.styleable.Sensor3DViewStyle_backGroudImg, 1);
            int midImg = typed.getResourceId(R.styleable.Sensor3DViewStyle_midImg, 1);
            int foregroundImg = typed.getResourceId(R.styleable.Sensor3DViewStyle_foregroundImg, 1);

            // The factors only affect scrolls computed on later sensor events.
            loadImages(backGroudImg, midImg, foregroundImg);
            setLayerScales(backgroundSf, midSf, foregreaundSf);
        }
    }

    public final void bindViews(View inflate) {
        foregroundLayer = (SensorLayout) inflate.findViewById(R.id.sensorforeground);
        backgroundLayer = (SensorLayout) inflate.findViewById(R.id.sensorbackground);
        midLayer = (SensorLayout) inflate.findViewById(R.id.sensormid);
        // Both mid image views receive the middle image in loadImages.
        midImg = (ImageView) inflate.findViewById(R.id.midimg);
        midImg2 = (ImageView) inflate.findViewById(R.id.midimg2);
        backgroundImg = (ImageView) inflate.findViewById(R.id.backgroundimg);
        foregroundImg = (ImageView) inflate.findViewById(R.id.foregroundimg);
    }

    /**
     * load image resource
     *
     * @param backgroundImgUrl       backGroudImg Url
     * @param midImgUrl       midImg Url
     * @param forgroundImgUrl ForgroundImg Url
     */
    public void loadImages(Object backgroundImgUrl, Object midImgUrl, Object forgroundImgUrl) {
        // Each argument is handed to Glide as is, so it may be a URL string or a resource id; the
        // middle image is loaded twice.
        Glide.with(mContext).load(backgroundImgUrl).into(backgroundImg);
        Glide.with(mContext).load(midImgUrl).into(midImg);
        Glide.with(mContext).load(midImgUrl).into(midImg2);
        Glide.with(mContext).load(forgroundImgUrl).into(foregroundImg);
    }

    /**
     * Set the parallax scale factor of each layer
     *
     * @param backgroundSf backgroundSf  Sf
     * @param midSf        midSf  Sf
     * @param foregroundSf foregroundSf  Sf
     */
    public void setLayerScales(float backgroundSf, float midSf, float foregroundSf) {
        // Each factor multiplies its layer's 50 px maximum offset: 0.5 keeps it within 25 px, and
        // 2 allows up to 100 px.
        backgroundLayer.setScaleFactor(backgroundSf);
        midLayer.setScaleFactor(midSf);
        foregroundLayer.setScaleFactor(foregroundSf);
    }

    /**
     * a:forward or backward b:forward or backward view3DLayer which layer
     */
    public void applyLayerMove(float a, float b, float maxA, float maxB, View3DLayer view3DLayer) {
        // Returns without change once a reaches maxA or b reaches maxB. For each chosen layer,
        // moveLayer receives b and maxB first, which SensorLayout stores as its roll range. a and
        // maxA arrive as the pitch pair that setScrollRange does not keep. For example,
        // applyLayerMove(-30, -40, 30, 40, all) gives every layer a roll range of -40 to 40.
        if (a >= maxA || b >= maxB) {
            return;
        }
        switch (view3DLayer) {
            case all:
                moveLayer(b, maxB, a, maxA, foregroundLayer);
                moveLayer(b, maxB, a, maxA, midLayer);
                moveLayer(b, maxB, a, maxA, backgroundLayer);
                break;
            case foreground:
                moveLayer(b, maxB, a, maxA, foregroundLayer);
                break;
            case background:
                moveLayer(b, maxB, a, maxA, backgroundLayer);
                break;
            case mid:
                moveLayer(b, maxB, a, maxA, midLayer);
                break;
        }
    }


    /**
     * Passes its first pair as the roll minimum and maximum and its second pair as the pitch
     * limits.
     */
    public final void moveLayer(float a, float maxA, float b, float maxB, SensorLayout sensorLayout) {
        sensorLayout.setScrollRange((double) a, (double) maxA, (double) b, (double) maxB);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // Removes the sensor listeners registered in each SensorLayout constructor.
        backgroundLayer.unregisterSensors();
        midLayer.unregisterSensors();
        foregroundLayer.unregisterSensors();
    }
}
