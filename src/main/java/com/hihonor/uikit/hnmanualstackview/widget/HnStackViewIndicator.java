/*
 * Draws a row of equal circles, one per count given to setIndicatorDotsCount, and fills the one at
 * selectedPage with the selected colour and the rest with the normal colour. Showing and hiding
 * fade the view's alpha over 200 ms, and each also notifies the optional listener. After
 * setDisplayState(false), showing does nothing until the state is set true again. The measured
 * width follows the dot count, so changing the count requests a new layout as well as a redraw.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hihonor.uikit.hnmanualstackview.R;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewIndicatorListener;

/**
 * Page dots of the manual stack: one dot per layer, the current one in the selected colour.
 */
public class HnStackViewIndicator extends View {
    private static final long FADE_DURATION = 200L;

    /**
     * Peak scale of startTurnedAnimation. The view grows to 1.2 and returns to 1 in two halves of
     * FADE_DURATION, 100 ms each.
     */
    private static final float TURNED_SCALE = 1.2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int dotSize;

    private final int dotGap;

    private int dotsCount;

    /**
     * Not range checked. A page below 0, or at or past dotsCount, matches no dot, so every dot
     * draws in the normal colour.
     */
    private int selectedPage;

    private int selectedColor;

    private int normalColor;

    private boolean displayState = true;

    private HnStackViewIndicatorListener listener;

    public HnStackViewIndicator(Context context) {
        this(context, null);
    }

    public HnStackViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = getResources().getDimensionPixelSize(R.dimen.indicator_big_dot_size);
        dotGap = getResources().getDimensionPixelSize(R.dimen.indicator_gap);
        selectedColor = ContextCompat.getColor(context, R.color.magic_accent);
        normalColor = ContextCompat.getColor(context, R.color.magic_control_normal_3);
    }

    public void setDotColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    public void setIndicatorDotsCount(int count) {
        // A negative count becomes 0, which measures to zero content width and draws nothing.
        dotsCount = Math.max(count, 0);
        requestLayout();
        invalidate();
    }

    public void setSelectedPage(int page) {
        selectedPage = page;
        invalidate();
    }

    /**
     * Whether the dots may be shown at all; when false, showIndicator does nothing.
     */
    public void setDisplayState(boolean state) {
        displayState = state;
        // Setting true does not make the view visible again; that waits for the next
        // showIndicator.
        if (!state) {
            setVisibility(INVISIBLE);
        }
    }

    public void setIndicatorListener(HnStackViewIndicatorListener indicatorListener) {
        listener = indicatorListener;
    }

    public void showIndicator() {
        if (!displayState) {
            return;
        }
        setVisibility(VISIBLE);
        // The fade starts from the view's current alpha, so a partly faded view continues from
        // there rather than from 0.
        animate().alpha(1f).setDuration(FADE_DURATION).start();
        if (listener != null) {
            listener.onShowIndicator();
        }
    }

    public void hideIndicator() {
        // The view turns INVISIBLE, not GONE, only after the fade ends, so it keeps its layout
        // space. The listener is told at once, before the fade finishes.
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> setVisibility(INVISIBLE)).start();
        if (listener != null) {
            listener.onHideIndicator();
        }
    }

    /**
     * A short pulse of the dots when the stack turns to another layer.
     */
    public void startTurnedAnimation() {
        animate().scaleX(TURNED_SCALE).scaleY(TURNED_SCALE).setDuration(FADE_DURATION / 2)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(FADE_DURATION / 2).start())
                .start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 dots of size 12 with gap 8, the content width is 3*12 + 2*8 = 52. The zero case
        // avoids the formula's -1 gap count, which would give a negative width.
        int width = dotsCount == 0 ? 0 : dotsCount * dotSize + (dotsCount - 1) * dotGap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotSize / 2f;
        // The row is pinned to the top padding, so extra height from the parent leaves the dots at
        // the top rather than centring them.
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < dotsCount; i++) {
            paint.setColor(i == selectedPage ? selectedColor : normalColor);
            // The centre of dot i is paddingLeft + radius + i*(size+gap). With size 12, gap 8 and
            // no padding, dot 2 centres at 6 + 40 = 46.
            canvas.drawCircle(getPaddingLeft() + radius + i * (dotSize + dotGap), cy, radius, paint);
        }
    }
}
