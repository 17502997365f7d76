/*
 * Tracks whether a LinearLayout is pressed or in its normal state from its own touch events, and
 * redraws when that state changes. onTouchEvent compares the raw screen position of each down or
 * move event with the layout's on-screen bounds from isTouch. changeState stores the result in
 * mLastState and invalidates only when the state differs from the last one. Up and cancel always
 * return to normal. init turns drawing on and selects a software layer. Touch handling always ends
 * in the superclass, so clicks behave as in a plain LinearLayout.
 */
package com.huawei.intelligent.component.library.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Search bar layout
 *
 */
@Keep
public class SearchBarLayout extends LinearLayout {
    public static final String TAG = "SearchBarLayout";

    /**
     * Tags for mLastState; the numbers only need to differ from each other.
     */
    public static final int STATE_PRESSED = 102;

    public static final int STATE_NORMAL = 101;

    /**
     * One slot for x and one for y, as filled by getLocationOnScreen.
     */
    public static final int LOCATION_ARR_SIZE = 2;

    public RectF mDrawingRect;

    public int mLastState = STATE_NORMAL;

    /**
     * Constructor
     *
     * @param context {@link Context}
     */
    public SearchBarLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param defStyleAttr int
     */
    public SearchBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param defStyleAttr int
     * @param defStyleRes int
     */
    public SearchBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Repeated events that give the same state cause no extra invalidate.
     */
    private void changeState(int newState) {
        if (mLastState != newState) {
            mLastState = newState;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // A ViewGroup skips onDraw by default; this turns drawing back on so that the invalidate
        // from changeState reaches onDraw.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (attrs != null) {
            TypedArray array;
            array = context.obtainStyledAttributes(attrs, R.styleable.SearchBarLayout);
            array.recycle();

            array = context.obtainStyledAttributes(attrs, R.styleable.ReflectionColor);
            array.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.i(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilt from the screen position on every call, so the bounds stay correct after the layout
     * moves; mDrawingRect is created once and reused.
     */
    private boolean isTouch(float x, float y) {
        if (mDrawingRect == null) {
            mDrawingRect = new RectF();
        }

        int[] locationOnScreen = new int[LOCATION_ARR_SIZE];
        getLocationOnScreen(locationOnScreen);
        mDrawingRect.left = locationOnScreen[0];
        mDrawingRect.top = locationOnScreen[1];
        mDrawingRect.right = locationOnScreen[0] + getWidth();
        mDrawingRect.bottom = locationOnScreen[1] + getHeight();
        // RectF.contains counts left and top as inside and right and bottom as outside. With the
        // layout at screen (100, 200) and size 300x80, a touch at (399, 279) counts and one at
        // (400, 250) does not. A zero width or height never counts.
        return mDrawingRect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // if not clickable, the pressed state is not tracked
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }

        // Raw coordinates are in screen space, the same space as getLocationOnScreen, so the two
        // can be compared directly.
        float x = event.getRawX();
        float y = event.getRawY();
        LogUtil.i(TAG, "x = " + x + " y = " + y);
        // getAction keeps the pointer-index bits, so actions from secondary pointers fall to
        // default and leave the state unchanged.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (isTouch(x, y)) {
                    changeState(STATE_PRESSED);
                } else {
                    changeState(STATE_NORMAL);
                }
                break;

            case MotionEvent.ACTION_UP:
                changeState(STATE_NORMAL);
                break;

            case MotionEvent.ACTION_CANCEL:
                changeState(STATE_NORMAL);
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }
}
