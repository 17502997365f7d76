/*
 * Stand-in for HwBottomSheet of Honor's UI kit (com.hihonor.uikit): a sheet that sits at the
 * bottom of its window over a dimming cover. Its last child is the sheet ("drag view"). It shows
 * expanded, telling the slide listeners so (EXPANDED) once it is first attached to its window;
 * collapse() slides it down and leaves it COLLAPSED (HIDDEN when it shrinks to the bottom), telling
 * the slide listeners the offset (1 expanded, 0 down) and each change of state. Where slide-close
 * is on, dragging the sheet down (with its scrollable view at the top) closes it. The
 * platform's window blur is not rebuilt.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class HwBottomSheet extends FrameLayout {
    private static final long SLIDE_DURATION = 250L;

    private final List<SheetSlideListener> listeners = new ArrayList<>();
    private final View coverShadowView;
    private final int touchSlop;
    private SheetState sheetState = SheetState.EXPANDED;
    private View scrollableView;
    private ValueAnimator animator;
    private boolean enableSlideClose = true;
    private boolean shrinkToBottom;
    private boolean enableColumn;
    private float sheetWidthPercent = 1f;
    private float downY;
    private boolean dragging;
    private boolean opened;

    public HwBottomSheet(Context context) {
        this(context, null);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        coverShadowView = new View(context);
        coverShadowView.setBackgroundColor(Color.argb(0x33, 0, 0, 0));
        addView(coverShadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != coverShadowView) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View sheet = getDragOuterLayoutView();
        if (enableColumn && sheet != null && sheet != this) {
            sheet.getLayoutParams().width = Math.round(MeasureSpec.getSize(widthMeasureSpec) * sheetWidthPercent);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!opened && sheetState == SheetState.EXPANDED) {
            opened = true;
            for (SheetSlideListener listener : new ArrayList<>(listeners)) {
                listener.onSheetStateChanged(this, SheetState.COLLAPSED, SheetState.EXPANDED);
            }
        }
    }

    /** The sheet itself: the last child that is not the cover. */
    public View getDragOuterLayoutView() {
        int count = getChildCount();
        return count > 1 ? getChildAt(count - 1) : this;
    }

    public View getCoverShadowView() {
        return coverShadowView;
    }

    public SheetState getSheetState() {
        return sheetState;
    }

    public void addSheetSlideListener(SheetSlideListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setEnableSlideClose(boolean enable) {
        enableSlideClose = enable;
    }

    public void setIsShrinkToBottom(boolean shrink) {
        shrinkToBottom = shrink;
    }

    public void setEnableColumn(boolean enable) {
        enableColumn = enable;
        requestLayout();
    }

    public void setSheetWidthPercent(float percent) {
        sheetWidthPercent = percent;
        requestLayout();
    }

    public void setDragViewBackgroundColor(int color) {
        getDragOuterLayoutView().setBackgroundColor(color);
    }

    public void setUseRoundCorner(boolean round) {
        View sheet = getDragOuterLayoutView();
        if (!round) {
            sheet.setClipToOutline(false);
            return;
        }
        float radius = 24 * getResources().getDisplayMetrics().density;
        sheet.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radius, radius);
            }
        });
        sheet.setClipToOutline(true);
    }

    /** Pads the sheet above the navigation bar (true) or not. */
    public void setEnableSafeBottom(boolean enable) {
        setFitsSystemWindows(enable);
    }

    /** The kit's mini bar (a drag handle) is not drawn here; false keeps it so. */
    public void setEnableMinibar(boolean enable) {
    }

    /** The window blur behind the sheet is not rebuilt: the window keeps its flags. */
    public void setDragViewBlurFlags(Activity activity, WindowManager.LayoutParams params) {
    }

    public void expand() {
        slideTo(0f, SheetState.EXPANDED, true);
    }

    public void collapse() {
        slideTo(1f, closedState(), true);
    }

    /** Closes at once, with no slide. */
    public void collapseByForce() {
        slideTo(1f, closedState(), false);
    }

    private SheetState closedState() {
        return shrinkToBottom ? SheetState.HIDDEN : SheetState.COLLAPSED;
    }

    /** Moves the sheet to {@code down} (0 expanded, 1 all the way down) and ends in {@code state}. */
    private void slideTo(float down, SheetState state, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        View sheet = getDragOuterLayoutView();
        float height = Math.max(sheet.getHeight(), 1);
        float start = sheet.getTranslationY() / height;
        if (!animate) {
            applySlide(sheet, down);
            setState(state);
            return;
        }
        animator = ValueAnimator.ofFloat(start, down);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(a -> applySlide(sheet, (Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!canceled) {
                    setState(state);
                }
            }
        });
        animator.start();
    }

    private void applySlide(View sheet, float down) {
        sheet.setTranslationY(down * sheet.getHeight());
        coverShadowView.setAlpha(1f - down);
        for (SheetSlideListener listener : new ArrayList<>(listeners)) {
            listener.onSheetSlide(sheet, 1f - down);
        }
    }

    private void setState(SheetState state) {
        SheetState previous = sheetState;
        if (previous == state) {
            return;
        }
        sheetState = state;
        for (SheetSlideListener listener : new ArrayList<>(listeners)) {
            listener.onSheetStateChanged(this, previous, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSlideClose || sheetState != SheetState.EXPANDED) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = scrollableView == null || !scrollableView.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    setState(SheetState.DRAGGING);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View sheet = getDragOuterLayoutView();
        float height = Math.max(sheet.getHeight(), 1);
        float down = Math.max(0f, Math.min(1f, (ev.getY() - downY) / height));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                applySlide(sheet, down);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (down > 1f / 3) {
                    collapse();
                } else {
                    expand();
                }
                return true;
            default:
                return true;
        }
    }

    public enum SheetState {
        EXPANDED, COLLAPSED, HIDDEN, DRAGGING
    }

    public interface SheetSlideListener {
        void onSheetSlide(View bottomSheet, float slideOffset);

        void onSheetStateChanged(View bottomSheet, SheetState previousState, SheetState newState);
    }
}
