/*
 * Adds swipe-back handling to an activity by creating a SwipeBackActivityHelper on create and
 * handing it the activity's lifecycle callbacks. Views missing from the normal content tree are
 * looked up through the helper. After creation, only SmallVideoPlayerActivity subclasses keep the
 * swipe gesture and have their layout refreshed; every other subclass has the gesture turned off
 * in onPostCreate.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.huawei.intelligent.component.contentservice.SwipeBackActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.SwipeBackLayout;
import com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player.SmallVideoPlayerActivity;
import com.huawei.intelligent.component.contentservice.inner.modules.ui.BaseActivity;

/**
 * Super class of {@link android.app.Activity}, to enable position swipe-back.
 */
public class SwipeBackActivity extends BaseActivity {
    public static final String TAG = "SwipeBackActivity";
    /**
     * Set in onCreate. Getters and onPostCreate also create it lazily, so calls made before
     * onCreate still find a helper.
     */
    public SwipeBackActivityHelper mHelper;

    /**
     * Support finding SwipeBackLayout if given the activity layout.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        View file = super.findViewById(id);
        // Falls back to the helper only when the activity's own tree has no match and a helper
        // exists. Before onCreate this simply returns null.
        if (null == file && null != mHelper) {
            file = mHelper.findViewById(id);
        }
        return (T) file; // SUPPRESS CHECKSTYLE
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (mHelper == null) {
            mHelper = new SwipeBackActivityHelper(this);
        }
        return mHelper.getSwipeBackLayout();
    }

    /**
     * Scroll out contentView and finish the activity.
     */
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any helper that getSwipeBackLayout created earlier, so the swipe layout is
        // attached by the helper that receives the create callback.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the small-video player relayouts the swipe container on rotation or resize; other
        // subclasses keep their existing layout.
        if (this instanceof SmallVideoPlayerActivity) {
            getSwipeBackLayout().updateLayout();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper == null) {
            mHelper = new SwipeBackActivityHelper(this);
        }

        mHelper.onPostCreate();

        if (this instanceof SmallVideoPlayerActivity) {
            getSwipeBackLayout().updateLayout();
        } else {
            // Every subclass except the small-video player loses the swipe-back gesture here.
            // Enabling it for another screen means calling setSwipeBackEnable(true) after this
            // method runs.
            setSwipeBackEnable(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the stop event to the swipe layout after the base activity has handled it.
        getSwipeBackLayout().onActivityStop();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
