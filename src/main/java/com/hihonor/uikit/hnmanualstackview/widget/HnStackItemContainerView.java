package com.hihonor.uikit.hnmanualstackview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * Container view holding a stack item view.
 *
 * @hide
 */
public class HnStackItemContainerView extends FrameLayout {
    private static final String TAG = "HnStackItemContainer";

    private HnManualStackViewLayoutManager.State state = HnManualStackViewLayoutManager.State.CLOSE;

    /**
     * save the anim state in open state.
     *
     * @hide
     */
    public static class ValueInOpenState {
        private float viewTop;

        private float alpha;

        private float translationX;

        private float translationY;

        private float scaleX;

        private float scaleY;

        private float maskAlpha;

        /**
         * ValueInOpenState
         *
         * @param alpha     alpha in open state
         * @param translateX    translateX in open state
         * @param scaleX  scaleX in open state
         * @param scaleY  scaleY in open state
         * @param translateY  translateY in open state
         * @param viewTop view top in open state
         * @param maskAlpha mask overlay alpha in open state
         * @hide
         */
        public ValueInOpenState(float alpha, float translateX, float scaleX, float scaleY, float translateY,
                                float viewTop, float maskAlpha) {
            this.alpha = alpha;
            this.translationX = translateX;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translationY = translateY;
            this.viewTop = viewTop;
            this.maskAlpha = maskAlpha;
        }

        /**
         * get alpha of item in open state
         *
         * @return item alpha in open state
         * @hide
         */
        public float getAlpha() {
            return alpha;
        }

        /**
         * get maskColor alpha of item in open state
         *
         * @return item mask alpha in open state
         * @hide
         */
        public float getMaskAlpha() {
            return maskAlpha;
        }

        /**
         * get scaleX of item in open state
         *
         * @return item scaleX in open state
         * @hide
         */
        public float getScaleX() {
            return scaleX;
        }

        /**
         * get scaleY of item in open state
         *
         * @return item scaleY in open state
         * @hide
         */
        public float getScaleY() {
            return scaleY;
        }

        /**
         * get viewTop of item in open state
         *
         * @return item view top in open state
         * @hide
         */
        public float getViewTop() {
            return viewTop;
        }
    }

    /**
     * StackItemContainerView
     *
     * @param context context
     * @hide
     */
    public HnStackItemContainerView(Context context) {
        this(context, null);
    }

    /**
     * StackItemContainerView
     *
     * @param context      context
     * @param attributeSet attrs
     * @hide
     */
    public HnStackItemContainerView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * StackItemContainerView
     *
     * @param context      context
     * @param attributeSet attrs
     * @param defStyle     style
     * @hide
     */
    public HnStackItemContainerView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public String getHonorWidgetName() {
        // Returns the fully qualified name of this class, even for subclasses.
        return HnStackItemContainerView.class.getName();
    }

    /**
     * find item view
     *
     * @return StackViewItemView
     * @hide
     */
    @Nullable
    public HnStackViewItemView getStackItemView() {
        // The first HnStackViewItemView child wins, and any later ones are ignored.
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            if (view instanceof HnStackViewItemView) {
                return ((HnStackViewItemView) view);
            }
        }
        // Every accessor below calls this method, so a container without an item view logs this
        // error on each call.
        HnLogger.error(TAG, "getStackItemView is null!");
        return null;
    }


    /**
     * set anim start state.
     *
     * @param valueInOpenState state to set
     * @hide
     */
    public void setAnimStartState(ValueInOpenState valueInOpenState) {
        // The children are scanned twice here. Both scans find the same view as long as the
        // children don't change in between.
        if (getStackItemView() != null) {
            getStackItemView().setAnimStartState(valueInOpenState);
        }
    }

    /**
     * set anim end state.
     *
     * @param valueInOpenState state to set
     * @hide
     */
    public void setAnimEndState(ValueInOpenState valueInOpenState) {
        if (getStackItemView() != null) {
            getStackItemView().setAnimEndState(valueInOpenState);
        }
    }

    /**
     * get anim start state.
     *
     * @hide
     */
    public ValueInOpenState getAnimStartState() {
        // Returns null when there is no item view, so callers must check the result.
        if (getStackItemView() != null) {
            return getStackItemView().getAnimStartState();
        }
        return null;
    }

    /**
     * get anim end state.
     *
     * @hide
     */
    public ValueInOpenState getAnimEndState() {
        if (getStackItemView() != null) {
            return getStackItemView().getAnimEndState();
        }
        return null;
    }

    /**
     * get anim drag dest state.
     *
     * @hide
     */
    public ValueInOpenState getAnimDragDestState() {
        if (getStackItemView() != null) {
            return getStackItemView().getAnimDragDestState();
        }
        return null;
    }

    /**
     * set anim drag dest state.
     *
     * @param valueInOpenState state to set
     * @hide
     */
    public void setAnimDragDestState(ValueInOpenState valueInOpenState) {
        if (getStackItemView() != null) {
            getStackItemView().setAnimDragDestState(valueInOpenState);
        }
    }

    /**
     * set mask overlay alpha of item view
     *
     * @param alpha mask overlay alpha
     * @hide
     */
    public void setMaskAlpha(float alpha) {
        HnStackViewItemView itemView = getStackItemView();
        if (itemView == null) {
            HnLogger.error(TAG, "setMaskAlpha getMaskAlpha: itemView is null");
            return;
        }
        itemView.setMaskColorAlpha(alpha);
    }

    /**
     * get mask overlay alpha of item view
     *
     * @hide
     */
    public float getMaskAlpha() {
        HnStackViewItemView itemView = getStackItemView();
        if (itemView == null) {
            // A missing item view reads as 0.0f, which can't be told apart from a real zero mask
            // alpha.
            return 0.0f;
        }

        return itemView.getMaskColorAlpha();
    }

    /**
     * set children Invisible
     *
     * @hide
     */
    public void setChildrenInvisible() {
        // Only VISIBLE children are hidden. GONE children are left alone, and setChildrenVisible
        // also skips them because it restores only INVISIBLE ones.
        for (int index = 0; index < getChildCount(); index++) {
            // Logs once for every child, including children that are already hidden or gone.
            HnLogger.info(TAG, "setChildrenInvisible: " + "index " + index);
            final View child = getChildAt(index);
            if (child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * set children Visible
     *
     * @hide
     */
    public void setChildrenVisible() {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() == View.INVISIBLE) {
                HnLogger.info(TAG, "setChildrenVisible: " + "index " + index);
                child.setVisibility(View.VISIBLE);
                child.requestLayout();
                if (child instanceof HnStackViewItemView) {
                    // The item's content view is also made visible, whatever its own visibility
                    // was.
                    View contentView = ((HnStackViewItemView) child).getContentView();
                    if (contentView == null) {
                        HnLogger.error(TAG, "setChildrenVisible: contentView is null");
                        // This return ends the whole loop, so any later INVISIBLE children stay
                        // hidden.
                        return;
                    }
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
