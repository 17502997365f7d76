/*
 * Stand-in for HnBubbleFrameLayout of Honor's UI kit (com.hihonor.uikit): a rounded bubble with an
 * arrow, drawn behind its content. Given its parent's size and an anchor point, it places itself
 * so that its arrow points at the anchor.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HnBubbleFrameLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float arrowSize;
    private final float radius;
    private HnBubbleStyle.ArrowDirection arrowDirection = HnBubbleStyle.ArrowDirection.TOP;
    private int parentWidth;
    private int parentHeight;
    private int anchorX = -1;
    private int anchorY = -1;

    public HnBubbleFrameLayout(Context context) {
        this(context, null);
    }

    public HnBubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnBubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        radius = 16 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyArrowPadding();
    }

    public HnBubbleStyle.ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(HnBubbleStyle.ArrowDirection direction) {
        arrowDirection = direction == null ? HnBubbleStyle.ArrowDirection.TOP : direction;
        applyArrowPadding();
        invalidate();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setParentWidthAndHeight(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public void setAnchorLocation(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    /** The platform's real-time blur is not rebuilt: a blurred bubble is drawn a little see-through. */
    public void setViewBlurEnable(boolean enable) {
        paint.setAlpha(enable ? 0xE6 : 0xFF);
        invalidate();
    }

    /** Places the bubble so that its arrow tip sits on the anchor point, inside its parent. */
    public void requestUpdateLayout() {
        if (anchorX < 0 || anchorY < 0) {
            requestLayout();
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(parentWidth > 0 ? parentWidth : 0,
                parentWidth > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        float x = anchorX - getMeasuredWidth() / 2f;
        if (parentWidth > 0) {
            x = Math.max(0, Math.min(x, parentWidth - getMeasuredWidth()));
        }
        float y = arrowDirection == HnBubbleStyle.ArrowDirection.BOTTOM ? anchorY - getMeasuredHeight() : anchorY;
        if (parentHeight > 0) {
            y = Math.max(0, Math.min(y, parentHeight - getMeasuredHeight()));
        }
        setX(x);
        setY(y);
        requestLayout();
    }

    private void applyArrowPadding() {
        int base = Math.round(12 * getResources().getDisplayMetrics().density);
        int arrow = Math.round(arrowSize);
        boolean top = arrowDirection == HnBubbleStyle.ArrowDirection.TOP;
        boolean bottom = arrowDirection == HnBubbleStyle.ArrowDirection.BOTTOM;
        setPadding(base, base + (top ? arrow : 0), base, base + (bottom ? arrow : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean top = arrowDirection == HnBubbleStyle.ArrowDirection.TOP;
        boolean bottom = arrowDirection == HnBubbleStyle.ArrowDirection.BOTTOM;
        body.set(0, top ? arrowSize : 0, getWidth(), getHeight() - (bottom ? arrowSize : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float tipX = anchorX >= 0 ? Math.max(radius + arrowSize, Math.min(anchorX - getX(), getWidth() - radius - arrowSize))
                : getWidth() / 2f;
        if (top) {
            path.moveTo(tipX - arrowSize, arrowSize);
            path.lineTo(tipX, 0);
            path.lineTo(tipX + arrowSize, arrowSize);
            path.close();
        } else if (bottom) {
            path.moveTo(tipX - arrowSize, getHeight() - arrowSize);
            path.lineTo(tipX, getHeight());
            path.lineTo(tipX + arrowSize, getHeight() - arrowSize);
            path.close();
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
