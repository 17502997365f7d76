package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame that shows one view at a time, such as a refresh icon or a progress bar, in place of
 * the one shown before.
 */
public class SimpleViewSwithcer extends FrameLayout {
    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the view in place of the current one, taking it from its former parent.
     *
     * @param view the view to show
     */
    public void setView(View view) {
        if (view == null || (getChildCount() == 1 && getChildAt(0) == view)) {
            return;
        }
        removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * Shows the view with the given id from a newly inflated layout.
     *
     * @param context  the context to inflate with
     * @param layoutId the layout that holds the view
     * @param viewId   the view's id in that layout
     */
    public void inflateView(Context context, int layoutId, int viewId) {
        View layout = LayoutInflater.from(context).inflate(layoutId, this, false);
        View view = layout.findViewById(viewId);
        setView(view != null ? view : layout);
    }
}
