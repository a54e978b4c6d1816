/*
 * Tilts its content horizontally with the device. Each instance registers itself for accelerometer
 * and magnetic-field updates in its constructor and keeps them until unregisterSensors is called.
 * Every update is smoothed by lowPassFilter and turned into a rotation matrix and orientation
 * angles. The roll angle is then mapped to a horizontal offset that smoothScrollTo hands to the
 * Scroller, and computeScroll moves the children frame by frame. The vertical offset is always 0.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.symevia.android.talkmed.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 父布局接收传感器的值加以计算，调用Scroller类的startScroll从而实现子View的滚动
 */

public class SensorLayout extends FrameLayout implements SensorEventListener {
    // sensor manager
    public final SensorManager sensorManager;


    //加速度传感器
    public static final int TYPE_ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;

    //无意义值
    public static final int INVALID_VALUE = -1;

    /**
     * 方向设定
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface ADirection {
    }

    //最大偏移值
    public static final double MAX_SCROLL_X = 50;
    /**
     * Pixel limits at scale factor 1; only the x limit is used in the offset formula.
     */
    public static final double MAX_SCROLL_Y = 50;

    /**
     * Drives the animated scroll that computeScroll reads back.
     */
    public final Scroller scroller;

    public float scaleFactor = 1;

    /**
     * In degrees. setScrollRange replaces only the roll pair, so the pitch limits stay at -50 and
     * 50.
     */
    public double rollMin = -50, rollMax = 50, pitchMin = -50, pitchMax = 50;

    //实时加速度
    public float[] accelerometerValues;
    /**
     * Both stay null until the first reading of each sensor, and no rotation matrix is computed
     * before both exist.
     */
    public float[] magneticValues;

    //方向角
    public final float[] orientationAngles = new float[3];

    //旋转矩阵
    public final float[] rotationMatrix = new float[9];

    //低通滤波器系数
    public final static float SMOOTHING_FACTOR = 0.25f;

    public SensorLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 低通滤波器
     * @param input 输入
     * @param output 输出
     * @return 值
     */
    public float[] lowPassFilter(float[] input, float[] output) {
        // With no previous value, the new reading is returned as is, which seeds the filter.
        // Otherwise each component moves a quarter of the way toward the input: previous 0 and
        // input 4 give 0 + 0.25 * 4 = 1. The output array is updated in place.
        if (output == null) {
            return input;
        }

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + SMOOTHING_FACTOR * (input[i] - output[i]);
        }

        return output;
    }

    /**
     * 设定滚动数值系数
     *
     * @param scaleFactor Camera Zoom
     */
    public void setScaleFactor(float scaleFactor) {
        // Multiplies the horizontal offset in onSensorChanged and takes effect on the next sensor
        // event.
        this.scaleFactor = scaleFactor;
    }

    /**
     * 设置滚动范围（仅使用左右倾斜范围）
     *
     * @param rollMin  左右倾斜最小角度
     * @param rollMax  左右倾斜最大角度
     * @param pitchMin 上下倾斜最小角度
     * @param pitchMax 上下倾斜最大角度
     */
    public void setScrollRange(double rollMin, double rollMax, double pitchMin, double pitchMax) {
        // Only the roll limits are stored; pitchMin and pitchMax are ignored.
        this.rollMin = rollMin;
        this.rollMax = rollMax;
    }

    public SensorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SensorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);

        if (attrs != null) {
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.SensorLayoutStyle);
            // Reads attribute index 0 of SensorLayoutStyle, with a default of 1.
            scaleFactor = typed.getFloat(0, 1);

        }

        // Both sensors are registered at SENSOR_DELAY_GAME.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magneticfield = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magneticfield, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void computeScroll() {
        // Applies the Scroller's current position and requests another frame until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public void smoothScrollTo(int destX, int destY) {
        int scrollY = getScrollY();
        // The scroll starts at destX with no horizontal change, so x jumps at once while y
        // animates from the current scroll over 200 ms.
        scroller.startScroll(destX, scrollY, 0, destY - scrollY, 200);
        invalidate();
    }

    public void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 平滑化加速度数据
            accelerometerValues = lowPassFilter(event.values.clone(), accelerometerValues);
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // 平滑化磁场数据
            magneticValues = lowPassFilter(event.values.clone(), magneticValues);
        }

        // 确保数据存在再调用旋转方法
        if (magneticValues != null && accelerometerValues != null) {

            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
        }

        // getOrientation fills azimuth, pitch and roll in radians; pitch is index 1 and roll is
        // index 2.
        SensorManager.getOrientation(rotationMatrix, orientationAngles);

        float roll = (float) Math.toDegrees(orientationAngles[2]);
        float pitch = (float) Math.toDegrees(orientationAngles[1]);

        // Starts from the Scroller's final x, so a roll outside the range keeps the previous
        // target.
        int xNow = scroller.getFinalX();
        // 纵向不偏移
        int yNow = 0;


        // Roll is scaled against the side it falls on. With rollMin -50 and factor 1, a roll of
        // -25 gives -25 / 50 * 50 = -25 px; a roll of 10 with rollMax 50 gives 10 px.
        if (roll <= 0 && roll > rollMin) {
            // 向左旋转屏幕
            xNow = (int) (roll / Math.abs(rollMin) * MAX_SCROLL_X * scaleFactor);
        } else if (roll > 0 && roll < rollMax) {
            // 向右旋转屏幕
            xNow = (int) (roll / Math.abs(rollMax) * MAX_SCROLL_X * scaleFactor);
        }
        if (pitch <= 0 && pitch > pitchMin) {
            // 向下俯、仰、旋转屏幕
            yNow = 0;
        } else if (pitch > 0 && pitch < pitchMax) {
            // 向上俯、仰、旋转屏幕
            yNow = 0;
        }

        // 设置屏幕滚动偏移量
        smoothScrollTo(xNow, yNow);
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
