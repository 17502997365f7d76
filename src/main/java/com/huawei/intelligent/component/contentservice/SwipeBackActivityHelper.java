package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.SwipeBackLayout;

/**
 * Gives an activity its swipe-back layout: the window is made see-through at create (so the
 * screen beneath shows while the content is dragged away) and the layout wraps the content once
 * it is set.
 */
public class SwipeBackActivityHelper {
    private final Activity activity;

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        getSwipeBackLayout();
    }

    public void onPostCreate() {
        getSwipeBackLayout().attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(activity);
        }
        return swipeBackLayout;
    }
}
