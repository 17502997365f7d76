/*
 * Shows the pull indicator that appears past the list's edge: an inflated panel with an arrow and
 * vertical text, and a filled curve drawn behind it. DZStickyNavLayouts passes drag deltas into
 * setRefresh. setRefresh adds them to pullOffset, clamps it to the shared animatorWidth, resizes
 * the panel to match, and flips the arrow and text once the offset passes half that width.
 * onLayout records the sizes that onDraw uses to place the curve, so drawing depends on a layout
 * pass having run first.
 */
package com.hihonor.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hihonor.feed.R;
import com.hihonor.servicecore.utils.LanguageUtilsKt;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

public class AnimatorView extends RelativeLayout {
    /**
     * viewHeight, contentHeight and contentWidth are refreshed on every layout pass and read only
     * by onDraw.
     */
    public int viewHeight;

    public int contentHeight;

    public int contentWidth;

    /**
     * Accumulated drag in pixels. It stays within [0, animatorWidth] for left-to-right layouts and
     * within [-animatorWidth, 0] for right-to-left layouts, and resetOffset sets it back to zero.
     */
    public int pullOffset;

    public View inflatedView;

    public LinearLayout animatorLayout;

    public Path curvePath;

    public Paint curvePaint;

    public FeedVerticalTextView textView;

    public HwImageView arrowImage;

    public AnimatorView(Context context) {
        super(context);
        curvePath = new Path();
        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.FILL);
        // DZStickyNavLayouts uses this constructor, and only this one inflates the panel and
        // creates the path and paint.
        inflatedView = View.inflate(context, R.layout.animator_hot, null);
        animatorLayout = inflatedView.findViewById(R.id.animator_ll);
        textView = inflatedView.findViewById(R.id.animator_text);
        arrowImage = inflatedView.findViewById(R.id.animator_back);
        addView(inflatedView);
    }

    public AnimatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        curvePath.reset();
        // The curve starts and ends contentWidth to the left of pullOffset, at the panel's top and
        // bottom edges, and bends toward a control point at x 0 on the vertical centre. For
        // example, a view 400 high, a panel 100 by 40 and an offset of 100 give a curve from
        // (60,150) to (60,250) via (0,200).
        curvePath.moveTo(pullOffset - contentWidth, (viewHeight - contentHeight) / 2);
        curvePath.quadTo(0, viewHeight / 2, pullOffset - contentWidth,
                (viewHeight - contentHeight) / 2 + contentHeight);
        canvas.drawPath(curvePath, curvePaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewHeight = getHeight();
        contentHeight = animatorLayout.getHeight();
        contentWidth = animatorLayout.getWidth();
    }

    public void setRefresh(int dx) {
        // The parent passes half its raw drag delta here, so the panel grows at the same rate as
        // the parent scrolls past its rest position.
        pullOffset += dx;
        if (LanguageUtilsKt.isRTL()) {
            if (pullOffset > 0) {
                pullOffset = 0;
            } else if (pullOffset < -DZStickyNavLayouts.animatorWidth) {
                pullOffset = -DZStickyNavLayouts.animatorWidth;
            }
            // In right-to-left the offset is negative, so its negation becomes the panel width.
            inflatedView.getLayoutParams().width = -pullOffset;
            inflatedView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            // Past half of animatorWidth the arrow turns and the text asks the user to release.
            // This is the same half-width margin the parent tests before it fires its start
            // listener; with a width of 330, the switch happens below an offset of -165.
            if (pullOffset < -DZStickyNavLayouts.animatorWidth / 2) {
                arrowImage.setRotation(180.0F);
                textView.setTextContent(getResources().getString(R.string.feed_release_to_more));
                textView.setTextSize(getContext().getResources()
                        .getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_text_size_body2));
            } else {
                arrowImage.setRotation(360.0F);
                textView.setTextContent(getResources().getString(R.string.feed_slide_right_to_more));
                textView.setTextSize(getContext().getResources()
                        .getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_text_size_body2));
            }
        } else {
            if (pullOffset < 0) {
                pullOffset = 0;
            } else if (pullOffset > DZStickyNavLayouts.animatorWidth) {
                pullOffset = DZStickyNavLayouts.animatorWidth;
            }
            inflatedView.getLayoutParams().width = pullOffset;
            inflatedView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            if (pullOffset > DZStickyNavLayouts.animatorWidth / 2) {
                arrowImage.setRotation(180.0F);
                textView.setTextContent(getResources().getString(R.string.feed_release_to_more));
                textView.setTextSize(getContext().getResources()
                        .getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_text_size_body2));
            } else {
                arrowImage.setRotation(360.0F);
                textView.setTextContent(getResources().getString(R.string.feed_slide_left_to_more));
                textView.setTextSize(getContext().getResources()
                        .getDimension(com.hihonor.uikit.hwresources.R.dimen.magic_text_size_body2));
            }
        }
        // The new size is set through the layout params, so it only takes effect after another
        // layout pass.
        requestLayout();
    }

    public void resetOffset() {
        // Only the offset is zeroed; the panel keeps its current size until the next setRefresh
        // call.
        pullOffset = 0;
    }
}
