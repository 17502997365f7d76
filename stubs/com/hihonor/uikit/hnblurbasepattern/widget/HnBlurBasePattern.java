/*
 * Stand-in for HnBlurBasePattern of Honor's UI kit (com.hihonor.uikit): a page frame with a top
 * bar (HnBlurTopContainer), a bottom bar (HnBlurBottomContainer) and the content between them.
 * The content is padded to clear both bars and the system bars; once it scrolls under a bar, that
 * bar is "blurred": shown over the mask colour, and the blur callback is told. The platform's
 * real-time blur is not rebuilt.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class HnBlurBasePattern extends FrameLayout {
    private HnBlurTopContainer topContainer;
    private HnBlurBottomContainer bottomContainer;
    private View paddingView;
    private HnBlurCallBack blurCallBack;
    private HnWebViewBlurCallBack webViewBlurCallBack;
    private ContainerMeasuredCallBack containerMeasuredCallBack;
    private WindowInsets insets;
    private boolean blurEnabled = true;
    private boolean topBlurEnabled = true;
    private boolean bottomBlurEnabled = true;
    private boolean forceBlurred;
    private boolean showStatusBarLandscape;
    private boolean needAvoidHorizontal;
    private boolean clearContentViewPaddingH;
    private boolean topBlurred;
    private boolean bottomBlurred;
    private int maskColor;

    public HnBlurBasePattern(Context context) {
        this(context, null);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof HnBlurTopContainer) {
            topContainer = (HnBlurTopContainer) child;
        } else if (child instanceof HnBlurBottomContainer) {
            bottomContainer = (HnBlurBottomContainer) child;
        } else if (paddingView == null) {
            paddingView = child;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            applyContentPadding();
            if (containerMeasuredCallBack != null) {
                containerMeasuredCallBack.onContainerMeasured();
            }
        }
    }

    /** Told after each layout that changed the bars' sizes. */
    public void setContainerMeasuredCallBack(ContainerMeasuredCallBack callBack) {
        containerMeasuredCallBack = callBack;
    }

    public int getTopContainerHeight() {
        return topContainer == null || topContainer.getVisibility() == GONE ? 0 : topContainer.getHeight();
    }

    public int getBottomContainerHeight() {
        return bottomContainer == null || bottomContainer.getVisibility() == GONE ? 0 : bottomContainer.getHeight();
    }

    /** Pads the bars by the system bars of {@code windowInsets}, then the content by the bars. */
    public void computeAroundPadding(WindowInsets windowInsets) {
        insets = windowInsets;
        if (windowInsets != null) {
            boolean landscape = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            int statusBar = landscape && !showStatusBarLandscape ? 0 : windowInsets.getSystemWindowInsetTop();
            if (topContainer != null) {
                topContainer.setPadding(topContainer.getPaddingLeft(), statusBar,
                        topContainer.getPaddingRight(), topContainer.getPaddingBottom());
            }
            if (bottomContainer != null) {
                bottomContainer.setPadding(bottomContainer.getPaddingLeft(), bottomContainer.getPaddingTop(),
                        bottomContainer.getPaddingRight(), windowInsets.getSystemWindowInsetBottom());
            }
        }
        post(this::applyContentPadding);
    }

    /** Makes {@code view} the content that is padded to clear the bars. */
    public void setPaddingForView(View view) {
        paddingView = view;
        applyContentPadding();
    }

    private void applyContentPadding() {
        int top = getTopContainerHeight();
        int bottom = getBottomContainerHeight();
        int left = 0;
        int right = 0;
        if (needAvoidHorizontal && insets != null) {
            left = insets.getSystemWindowInsetLeft();
            right = insets.getSystemWindowInsetRight();
        }
        if (webViewBlurCallBack != null) {
            webViewBlurCallBack.setPadding(left, top, right, bottom);
        }
        View view = paddingView;
        if (view == null) {
            return;
        }
        if (!clearContentViewPaddingH && !needAvoidHorizontal) {
            left = view.getPaddingLeft();
            right = view.getPaddingRight();
        }
        view.setPadding(left, top, right, bottom);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
    }

    /**
     * Sets whether content lies under the top bar ({@code topCovered}) and under the bottom bar,
     * as the bound scrolling view reports it.
     */
    void updateBlurState(boolean topCovered, boolean bottomCovered) {
        boolean top = blurEnabled && topBlurEnabled && (forceBlurred || topCovered);
        boolean bottom = blurEnabled && bottomBlurEnabled && (forceBlurred || bottomCovered);
        if (top != topBlurred) {
            topBlurred = top;
            showBlur(topContainer, top);
            if (blurCallBack != null) {
                if (top) {
                    blurCallBack.topBlurEnabled();
                } else {
                    blurCallBack.topBlurDisabled();
                }
            }
        }
        if (bottom != bottomBlurred) {
            bottomBlurred = bottom;
            showBlur(bottomContainer, bottom);
            if (blurCallBack != null) {
                if (bottom) {
                    blurCallBack.bottomBlurEnabled();
                } else {
                    blurCallBack.bottomBlurDisabled();
                }
            }
        }
    }

    private void showBlur(View bar, boolean blurred) {
        if (bar != null) {
            bar.setBackgroundColor(blurred ? maskColor : 0);
        }
    }

    private void refreshBlur() {
        updateBlurState(topBlurred, bottomBlurred);
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        refreshBlur();
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    public void setTopBlurEnabled(boolean enabled) {
        topBlurEnabled = enabled;
        refreshBlur();
    }

    public void setBottomBlurEnabled(boolean enabled) {
        bottomBlurEnabled = enabled;
        refreshBlur();
    }

    /** With true the bars show blurred whatever the scroll. */
    public void setBlurred(boolean blurred) {
        forceBlurred = blurred;
        refreshBlur();
    }

    public void setBlurMaskColor(int color) {
        maskColor = color;
        showBlur(topContainer, topBlurred);
        showBlur(bottomContainer, bottomBlurred);
    }

    public void setBlurCallBack(HnBlurCallBack callBack) {
        blurCallBack = callBack;
    }

    /** The one-method form of the blur callback: told whether the real-time blur took. */
    public interface BlurResultCallBack {
        void onBlurResult(boolean isBlurSuccess);
    }

    /**
     * The stand-in's blur (the mask colour) cannot fail: the callback hears success when the top
     * blur first shows.
     */
    public void setBlurCallBack(BlurResultCallBack callBack) {
        setBlurCallBack(new HnBlurCallBack() {
            @Override
            public void topBlurEnabled() {
                callBack.onBlurResult(true);
            }

            @Override
            public void topBlurDisabled() {
            }

            @Override
            public void bottomBlurEnabled() {
            }

            @Override
            public void bottomBlurDisabled() {
            }
        });
    }

    public void setWebViewBlurCallBack(HnWebViewBlurCallBack callBack) {
        webViewBlurCallBack = callBack;
    }

    public void setShowStatusBarLandscape(boolean show) {
        showStatusBarLandscape = show;
    }

    public void setNeedAvoidHorizontal(boolean avoid) {
        needAvoidHorizontal = avoid;
    }

    public void setClearContentViewPaddingH(boolean clear) {
        clearContentViewPaddingH = clear;
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public interface ContainerMeasuredCallBack {
        void onContainerMeasured();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
