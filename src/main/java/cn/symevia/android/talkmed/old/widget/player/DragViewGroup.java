/*
 * Hosts a main view and a smaller draggable view in one FrameLayout and handles every touch itself
 * instead of passing touches to the children. Once inflation finishes, the first child becomes the
 * main view and the last child the draggable one. A press on the draggable view starts a drag,
 * which moves it by finger distances larger than the touch slop. A quick release swaps the two
 * roles and resizes both views. A press anywhere else goes to the OnOtherTouchListener, which has
 * to be set before touches arrive because it is called without a null check.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

public class DragViewGroup extends FrameLayout {



    private static final String TAG = "TestViewGroup";
    public Context mContext;
    private View mDragView;//目前只支持一个拖动的子view
    private View mMainView;
    private float mLastPointX;
    private float mLastPointY;
    /**
     * Stays null until the first press on the drag view; the checks only compare against DRAGGING,
     * so null behaves like IDLE.
     */
    public State mCurrentState;
    private int mSlop;
    /**
     * Set only by a press on the drag view, so after a press elsewhere the release timing is still
     * measured from that earlier press.
     */
    public long lastTime = 0l;
    public OnOtherTouchListener onOtherTouchListener;

    public enum State {
        IDLE, //静止不动状态
        DRAGGING, //view拖动状态
    }

    //判断触摸点是否落在可拖动的view上
    private boolean isPointOnDragView(MotionEvent event) {
        // Builds the drag view's bounds in parent coordinates from getX/getY, which include any
        // translation, and tests the touch point against them; it reports false while a drag is
        // already running.
        Rect rect = new Rect();
        rect.set((int) mDragView.getX(), (int) mDragView.getY(), (int) mDragView.getX()
                + mDragView.getWidth(),
                (int) mDragView.getY() + mDragView.getHeight());
        return rect.contains((int) event.getX(), (int) event.getY())
                && mCurrentState != State.DRAGGING;
    }
    private void setView(){
        // Runs after inflation and again after each swap; with exactly two children, index 0 and
        // the last index are simply the two children.
        mMainView = getChildAt(0);
        mDragView = getChildAt(getChildCount() - 1);
    }

    public DragViewGroup(Context context) {
        this(context, null);
        init(context);
    }

    public void init(Context context){
        mSlop = ViewConfiguration.getWindowTouchSlop();
        mContext = context;
    }

    public DragViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public DragViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every event here sends the whole gesture to onTouchEvent, so the child views
        // never receive touches or clicks of their own.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指按下时记录第一次触摸的坐标，用于比较
                XLog.e(TAG, "onTouchEvent ACTION_DOWN");
                // A press outside the drag view only notifies the listener; it records no state,
                // point or time.
                if(!isPointOnDragView(event)){
                    onOtherTouchListener.onOther();
                    return true;
                }
                mCurrentState = State.DRAGGING;
                mLastPointX = event.getX();
                mLastPointY = event.getY();
                lastTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE: //手指移动时根据坐标距离偏移小窗口的view
                // Deltas are measured from the last point where the view actually moved, not from
                // the previous event, so small moves add up: with a slop of 8, two moves of 5 px
                // give deltas of 5 and then 10, and only the second shifts the view, by 10.
                int deltaX = (int) (event.getX() - mLastPointX);
                int deltaY = (int) (event.getY() - mLastPointY);
                XLog.e(TAG,"mSlop："+mSlop);
                if (mCurrentState != State.DRAGGING)//非拖动状态不移动
                    return true;
                if (mDragView != null) {
                    if (Math.abs(deltaX) > mSlop || Math.abs(deltaY) > mSlop) {
                        XLog.e(TAG,"deltaX:"+deltaX);
                        XLog.e(TAG,"deltaY:"+deltaY);
                        ViewCompat.offsetLeftAndRight(mDragView, deltaX);
                        ViewCompat.offsetTopAndBottom(mDragView, deltaY);
                        mLastPointX = event.getX();
                        mLastPointY = event.getY();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: //处理拖动或者点击的的view状态的设置
                long moveTime = System.currentTimeMillis()-lastTime;
                XLog.e(TAG,"moveTime:"+moveTime+"deltaX:"+0+"deltaY:"+0+"|"+ViewConfiguration.getTapTimeout());
                // A release within the tap timeout counts as a click that swaps the views instead
                // of ending a drag. The state is reset to IDLE in this branch too.
                if(moveTime < ViewConfiguration.getTapTimeout()){
                    mCurrentState = State.IDLE;
                    // bringToFront moves the first child to the end of the child order, so setView
                    // now takes the former draggable view as main and the former main view as
                    // draggable.
                    getChildAt(0).bringToFront();
                    setView();
                    // The main view gets the full value from DensityUtil.getWidthInPx and a 16:9
                    // height, so 1080 px gives 1080 by 607 because the cast truncates 607.5; the
                    // new small view is fixed at 100 by 80 dp.
                    float windowHeight = DensityUtil.getWidthInPx(mContext);
                    mDragView.getLayoutParams().width = DensityUtil.dip2px(mContext,100);
                    mDragView.getLayoutParams().height = DensityUtil.dip2px(mContext,80);
                    mMainView.getLayoutParams().width = (int) windowHeight;
                    mMainView.getLayoutParams().height = (int)(windowHeight*9F/16F);
                }else {
                    // A slow release only ends the drag and leaves the view where it was moved.
                    if (mCurrentState == State.DRAGGING) {
                        mCurrentState = State.IDLE;
                    }
                }
                return true;

        }
        return true;
    }
    public void setOnOtherTouchListener(OnOtherTouchListener onOtherTouchListener){
        this.onOtherTouchListener = onOtherTouchListener;
    }
    public interface OnOtherTouchListener{
        void onOther();
    }
}
