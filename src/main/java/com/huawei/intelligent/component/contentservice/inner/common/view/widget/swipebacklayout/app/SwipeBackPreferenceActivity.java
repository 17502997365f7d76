/*
 * Gives a PreferenceActivity the same swipe-back behavior, through a SwipeBackActivityHelper that
 * is created in onCreate and driven from onPostCreate. findViewById falls back to the helper when
 * the normal tree has no match. Unlike SwipeBackActivity, it leaves the gesture in whatever state
 * the helper sets up, so callers toggle it through setSwipeBackEnable.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.huawei.intelligent.component.contentservice.SwipeBackActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.view.widget.swipebacklayout.SwipeBackLayout;

/**
 * 类 名 称：SwipeBackPreferenceActivity
 * 内容摘要：滑动返回PreferenceActivity
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {
    /**
     * Created in onCreate, or lazily by getSwipeBackLayout or onPostCreate if one of those runs
     * first.
     */
    public SwipeBackActivityHelper mHelper;

    /**
     * Support finding SwipeBackLayout if given the activity layout.
     * 重写findViewById方法
     */
    @Override
    public View findViewById(int id) {
        View file = super.findViewById(id);
        // Asks the helper only when the preference screen's own tree returned null and a helper
        // already exists.
        if (file == null) {
            if (mHelper != null) {
                file = mHelper.findViewById(id);
            }
        }
        return file;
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
        // A fresh helper is made here even if one was created lazily earlier, and it must receive
        // onActivityCreate before onPostCreate.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper == null) {
            mHelper = new SwipeBackActivityHelper(this);
        }
        // Runs after the platform's post-create step so the content view already exists when the
        // helper uses it.
        mHelper.onPostCreate();
    }

    /**
     * Turns the edge-swipe gesture on or off on the helper's layout, creating the helper first if
     * needed.
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

}
