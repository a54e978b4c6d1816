/*
 * Declares the operations of a number-animating text view: start and end values or a single
 * target, duration, an end callback, and start.
 */
package cn.symevia.android.talkmed.old.widget;

public interface RiseNumberBase {
    void setDuration(long time);

    void setOnEndListener(NumberScrollTextView.EndListener callback);

    void setFromAndEndNumber(int start, int end);

    void setFromAndEndNumber(float start, float end);

    void start();

    void withNumber(int number);

    void withNumber(float number);

    void withNumber(float number, boolean plusOrMinus);

    void setOnEnd(NumberScrollTextView.EndListener end);
}
