/*
 * A sub-tab strip with its own tab views, which can draw a red dot beside the label, report taps
 * through a custom click listener and align the label to a fixed baseline. getSubTabView makes
 * each tab a SubTabViewWithRedPoint. The widget's onLayout corrects its own width once when it
 * differs from the measured width, then sets the start padding of the tab container. For
 * appearance 0, selecting a tab also calls that tab's callback directly.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

public class NewsListSubTabWidget extends HwSubTabWidget {

    /**
     * Receives taps detected in SubTabViewWithRedPoint.onTouchEvent.
     */
    public interface CustomClickListener {
       void onClick(View v);
    }

    public class SubTabViewWithRedPoint extends SubTabView {
        /**
         * 3 dp, half of ui_6_dp; used as the circle radius when drawing, giving a 6 dp dot, while
         * getPointRadius returns twice this value.
         */
        public final float pointHalfRadius;

        public final Paint redPointPaint;

        public CustomClickListener clickListener;

        public boolean showRedPoint = false;

        public float downX;
        public float downY;

        public SubTabViewWithRedPoint(Context context, HwSubTab subTab) {
            super(context, subTab);
            pointHalfRadius = getResources().getDimensionPixelOffset(R.dimen.ui_6_dp) * .5f;

            redPointPaint = new Paint();
            redPointPaint.setColor(getResources().getColor(R.color.emui_badge_red, null));
            redPointPaint.setAntiAlias(true);
            redPointPaint.setStyle(Paint.Style.FILL);

            // Top gravity lets adjustTopPadding place the text through the top padding alone.
            setGravity(Gravity.TOP);
        }

        /**
         * postInvalidate lets the dot be toggled from a thread other than the UI thread.
         */
        public void setShowRedPoint(boolean showRedPoint) {
            this.showRedPoint = showRedPoint;
            postInvalidate();
        }

        public float getPointRadius() {
            return 2 * pointHalfRadius;
        }

        public void setOnCustomClickListener(CustomClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (showRedPoint) {
                // The dot sits just outside the text padding on the end side: left of the left
                // padding in RTL, right of the right padding otherwise, with its top edge level
                // with the top padding. Example: width 200, right padding 20 and radius 3 give cx
                // 183 and cy equal to paddingTop plus 3.
                float cx = LanguageUtil.isRtl()
                        ? getPaddingLeft() - pointHalfRadius : getWidth() - getPaddingRight() + pointHalfRadius;
                float cy = getPaddingTop() + pointHalfRadius;

                canvas.drawCircle(cx, cy, pointHalfRadius, redPointPaint);
            }
        }

        public final void adjustTopPadding() {
            if (NewsListSubTabWidget.this.getSubTabAppearance() == 0) {
                int baseTextTop = getPaint().getFontMetricsInt().top;
                int baseLineHeight = getResources().getDimensionPixelSize(R.dimen.ui_16_dp);

                // Chooses the padding so the text baseline lands 16 dp above the bottom edge.
                // Example: measured height 120, 16 dp as 48 px and font top -40 give padding
                // 120-48-40 = 32, with the baseline at 32+40 = 72 = 120-48.
                int paddingTop = getMeasuredHeight() - baseLineHeight - (-baseTextTop);
                setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
            }
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Padding is adjusted before the base layout so the text is placed with the new value;
            // only appearance 0 changes it.
            adjustTopPadding();
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // A tap is a down followed by an up within touch slop on both axes; the event still
            // goes to the base class afterwards, so normal tab click handling runs too.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (clickListener != null && (Math.abs(ev.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && Math.abs(ev.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                        clickListener.onClick(this);
                    }
                    break;
                default:
                    break;
            }

            return super.onTouchEvent(ev);
        }
    }

    /**
     * Counts width corrections in a row; capped at one so a width that still differs goes on to
     * the normal layout instead of looping.
     */
    public int layoutRetryCount = 0;


    public NewsListSubTabWidget(@NonNull Context context) {
        super(context);
    }

    public NewsListSubTabWidget(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsListSubTabWidget(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When the assigned width differs from the measured one, lays out again once, passing the
        // measured width as the right edge. Example: bounds 0 to 1000 with a measured width of
        // 1080 call layout(0, top, 1080, bottom). If that call runs onLayout again, the count of 1
        // sends it to the base layout and resets the count.
        if (getMeasuredWidth() != getWidth() && layoutRetryCount < 1) {
            ++layoutRetryCount;

            layout(left, top, getMeasuredWidth(), bottom);
            LogUtil.i("NewsListSubTabWidget", "onLayout: width = " + getWidth() + ", measureWidth = " + getMeasuredWidth());
        } else {
            layoutRetryCount = 0;
            super.onLayout(changed, left, top, right, bottom);
        }

        // Runs after either branch so the padding follows whether the container can scroll.
        adjustContainerPadding();
    }

    @Override
    public SubTabView getSubTabView(HwSubTab subTab) {
        return new SubTabViewWithRedPoint(getContext(), subTab);
    }

    /**
     * Only for appearance 0 and an existing container. A scrollable container has its start
     * padding set to 0 so tabs begin at the edge; a non-scrollable one gets 24 dp on the start
     * side, which is the right side in RTL. Each branch writes only when the value differs, which
     * avoids needless padding updates during layout.
     */
    public final void adjustContainerPadding() {
        if (getSubTabAppearance() != 0) {
            return;
        }

        HwSubTabViewContainer container = getSubTabViewContainer();
        if (container == null) {
            return;
        }

        // 24dp
        int paddingLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.ui_24_dp);
        if (container.canScroll()) {
            if (LanguageUtil.isRtl() && container.getPaddingRight() != 0) {
                LogUtil.i("NewsListSubTabWidget", "setPadding: setPaddingRight 0dp", true);
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), 0,
                        container.getPaddingBottom());
            } else if (container.getPaddingLeft() != 0) {
                LogUtil.i("NewsListSubTabWidget", "setPadding: setPaddingLeft 0dp", true);
                container.setPadding(0, container.getPaddingTop(), container.getPaddingRight(),
                        container.getPaddingBottom());
            }
        } else {
            if (LanguageUtil.isRtl() && container.getPaddingRight() != paddingLeft) {
                LogUtil.i("NewsListSubTabWidget", "setPadding: setPaddingRight 24dp", true);
                container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), paddingLeft,
                        container.getPaddingBottom());
            } else if (!LanguageUtil.isRtl() && container.getPaddingLeft() != paddingLeft) {
                LogUtil.i("NewsListSubTabWidget", "setPadding: setPaddingLeft 24dp", true);
                container.setPadding(paddingLeft, container.getPaddingTop(), container.getPaddingRight(),
                        container.getPaddingBottom());
            }
        }
    }

    @Override
    public void setSubTabSelected(int position) {
        // For appearance 0, the selected tab's onSubTabSelected callback is invoked here with a
        // null second argument; other appearances rely on the base class alone.
        super.setSubTabSelected(position);
        if (getSubTabAppearance() == 0) {
            HwSubTabListener callback = getSelectedSubTab().getCallback();
            if (callback != null) {
                callback.onSubTabSelected(getSelectedSubTab(), null);
            }
        }
    }
}
