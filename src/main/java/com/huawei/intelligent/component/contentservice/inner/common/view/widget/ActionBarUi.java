/*
 * Drives an Activity's ActionBar: background, title, home-as-up indicator, and the start and end
 * icons. Clicks on those icons are relayed to a single ActionBarListener. The ActionBar and the
 * icon views are looked up on first use and cached in fields. Setters therefore check availability
 * first, and log and return instead of failing. Icon clicks pass through MyClickListener, which
 * forwards an Action only when a listener is registered and the matching enable flag is true.
 * setStartIcon and setEndIcon set those flags to true, and setStartBtnEnable overwrites the start
 * flag.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.ActionBarExUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * ActionBar的UI 设置相关接口
 */
@Keep
public class ActionBarUi {
    public static final String TAG = "ActionBarUi";

    // 高亮透明度
    public static final float ALPHA_ENABLE = 1.0f;

    // 非高亮透明度
    public static final float ALPHA_NOT_ENABLE = 0.25f;

    // 成员变量,activity
    public Activity mActivity;

    // 开始按钮
    public ImageView mStartView;

    // 结束按钮
    public ImageView mEndView;

    // 开始按钮是否可用
    public boolean mIsStartEnable;

    // 结束按钮是否可用
    public boolean mIsEndEnable;

    // 监听器
    public ActionBarListener mListener;

    // 操作栏
    public ActionBar mBar;

    /**
     * ActionBar的UI 设置相关接口
     *
     * @param activity 页面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ActionBarUi(Activity activity) {
        // Only the Activity is stored here; the ActionBar is fetched on the first call to
        // getActionBar.
        mActivity = activity;
    }

    /**
     * 获取操作栏
     *
     * @return 获取操作栏
     */
    public ActionBar getActionBar() {
        // Caches the first non-null ActionBar. While the Activity has none, every call tries the
        // lookup again, and a null Activity keeps the result null.
        if (mBar == null && mActivity != null) {
            mBar = mActivity.getActionBar();
        }
        return mBar;
    }

    private ImageView getEndView(Activity activity) {
        // Checked before the cache, so a null activity yields null even when mEndView is already
        // set.
        if (activity == null) {
            LogUtil.e(TAG, "getEndView activity == null");
            return null;
        }

        ImageView endView = mEndView;
        // The view is searched for by android.R.id.icon2 only while nothing is cached. The search
        // can still return null, so callers check again.
        if (endView == null) {
            Window window = activity.getWindow();
            if (window == null) {
                LogUtil.e(TAG, "getEndView window == null");
                return null;
            }

            mEndView = (ImageView) window.getDecorView().findViewById(android.R.id.icon2);
        }

        return mEndView;
    }

    /**
     * 设置底图
     *
     * @param backgroundDrawable 底图
     */
    public void setActionBarBackground(Drawable backgroundDrawable) {
        if (!isActionBarAvailable()) {
            LogUtil.w(TAG, "setActionBarBackground error : !isActionBarAvailable()");
            return;
        }

        if (backgroundDrawable != null) {
            LogUtil.i(TAG, "setActionBarBackground");

            // On ROMs older than EMUI 9.0 only the plain ActionBar background is set. Newer ones
            // also set the appbar and split-bar backgrounds and pad the split bar.
            if (RomVersionUtil.isLessThanEMUI90()) {
                getActionBar().setBackgroundDrawable(backgroundDrawable);
            } else {
                ActionBarExUtil.setAppbarBackground(getActionBar(), backgroundDrawable);

                getActionBar().setSplitBackgroundDrawable(backgroundDrawable);
                setSplitActionBarPadding();
            }
        }
    }

    private void setSplitActionBarPadding() {
        // Resolves the split action bar by its platform resource name. Padding is applied only if
        // the view is found.
        int resourceId = mActivity.getResources().getIdentifier(
                "split_action_bar", "id", "android");
        View barView = mActivity.findViewById(resourceId);
        if (barView != null) {
            int paddingRight = mActivity.getResources().getDimensionPixelOffset(R.dimen.ui_24_dp);
            // The dimension becomes bottom padding only. The other three sides are set to 0,
            // replacing any padding already there.
            barView.setPadding(0, 0, 0, paddingRight);
        }
    }

    /**
     * 设置返回键标志
     *
     * @param id 返回键标志资源的 ID
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setBackBtnRes(int id) {
        if (!isActionBarAvailable()) {
            LogUtil.e(TAG, "setTitle error : !isActionBarAvailable()");
            return;
        }

        getActionBar().setHomeAsUpIndicator(id);
    }

    /**
     * 设置标题
     *
     * @param title 标题字符串
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setTitle(String title) {
        if (!isActionBarAvailable()) {
            LogUtil.e(TAG, "setTitle error : !isActionBarAvailable()");
            return;
        }

        getActionBar().setTitle(title);
    }

    /**
     * 设置标题
     *
     * @param resId 资源文件 ID
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setTitle(int resId) {
        if (!isActionBarAvailable()) {
            LogUtil.e(TAG, "setTitle error : !isActionBarAvailable()");
            return;
        }

        getActionBar().setTitle(resId);
    }

    /**
     * 设置结束按钮的ContentDescription
     *
     * @param activity           页面
     * @param contentDescription 内容描述
     */
    public void setEndBtnContentDescription(Activity activity, CharSequence contentDescription) {
        // Stores whatever getEndView returns, including null.
        mEndView = getEndView(activity);

        if (mEndView == null) {
            LogUtil.e(TAG, "setEndBtnContentDescription mEndView == null");
            return;
        }

        mEndView.setContentDescription(contentDescription);
    }

    /**
     * 设置结束按钮是否可用
     *
     * @param activity 页面
     * @param isEnable true/false  是否可用
     */
    public void setEndBtnEnable(Activity activity, boolean isEnable) {
        mEndView = getEndView(activity);

        if (mEndView == null) {
            LogUtil.e(TAG, "setEndBtnEnable mEndView == null");
            return;
        }

        mEndView.setEnabled(isEnable);
    }

    /**
     * 设置底部结束的图标
     *
     * @param id 图标Id
     */
    public void setEndIcon(int id) {
        // An id of 0 clears the end icon instead of loading a resource.
        if (id == 0) {
            setEndIcon((Drawable) null);
            return;
        }

        Drawable endIcon = null;
        try {
            endIcon = ResourceUtil.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "setStartIcon error");
            // A missing resource leaves the current icon and the enable flag unchanged.
            return;
        }
        setEndIcon(endIcon);
    }

    /**
     * 设置底部结束的图标
     *
     * @param endIcon 图标Drawable
     */
    public void setEndIcon(Drawable endIcon) {
        if (!isActionBarAvailable()) {
            LogUtil.e(TAG, "setEndIcon error : !isActionBarAvailable()");
            return;
        }
        if (endIcon == null) {
            // Passes false with a null drawable and null listener to ActionBarExUtil.
            ActionBarExUtil.setEndIcon(getActionBar(), false, null, null);
        } else {
            ActionBarExUtil.setEndIcon(getActionBar(), true, endIcon, new MyClickListener(Action.ON_END));
        }
        // Set to true on both branches, including clearing. setEndBtnEnable never changes this
        // flag; it only changes the view's enabled state.
        mIsEndEnable = true;
    }

    /**
     * 设置底部开始的图标
     *
     * @param id 图标Id
     */
    public void setStartIcon(int id) {
        // An id of 0 clears the start icon; a missing resource returns without changing anything.
        if (id == 0) {
            setStartIcon((Drawable) null);
            return;
        }

        Drawable startIcon = null;
        try {
            startIcon = ResourceUtil.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "setStartIcon error");
            return;
        }

        setStartIcon(startIcon);
    }

    /**
     * 设置底部开始的图标
     *
     * @param startIcon 图标Drawable
     */
    public void setStartIcon(Drawable startIcon) {
        if (!isActionBarAvailable()) {
            LogUtil.e(TAG, "setStartIcon error : !isActionBarAvailable()");
            return;
        }

        if (startIcon == null) {
            ActionBarExUtil.setStartIcon(getActionBar(), false, null, null);
        } else {
            ActionBarExUtil.setStartIcon(getActionBar(), true, startIcon, new MyClickListener(Action.ON_START));
        }

        // Set to true whether an icon was set or cleared, so a start button disabled earlier
        // through setStartBtnEnable accepts clicks again.
        mIsStartEnable = true;
    }

    /**
     * 设置底部开始的按钮是否可用
     *
     * @param activity 需要设置的页面
     * @param isEnable true/false 是否可用
     */
    public void setStartBtnEnable(Activity activity, boolean isEnable) {
        // Needs a non-null activity, because getWindow is called on it directly.
        Window window = activity.getWindow();

        // The start view is looked up once by android.R.id.icon1 and cached, so later calls with
        // another activity reuse the first view found.
        if (mStartView == null && window != null) {
            mStartView = (ImageView) window.getDecorView().findViewById(android.R.id.icon1);
        }

        if (mStartView == null) {
            LogUtil.d(TAG, "mStartView == null");
            return;
        }

        // Keeps the flag in step with the view, so MyClickListener ignores clicks while the button
        // is disabled. Alpha mirrors the state: 1.0 when enabled, 0.25 when disabled.
        mIsStartEnable = isEnable;
        mStartView.setEnabled(isEnable);

        if (isEnable) {
            mStartView.setAlpha(ALPHA_ENABLE);
        } else {
            mStartView.setAlpha(ALPHA_NOT_ENABLE);
        }
    }

    /**
     * 设置 底部开始的按钮是否可见
     *
     * @param activity  需要设置的页面
     * @param isVisible true/false 是否可见
     */
    public void setStartBtnVisible(Activity activity, boolean isVisible) {
        Window window = activity.getWindow();

        if (mStartView == null && window != null) {
            mStartView = (ImageView) window.getDecorView().findViewById(android.R.id.icon1);
        }

        if (mStartView == null) {
            LogUtil.d(TAG, "mEndView = = null");
            return;
        }

        if (isVisible) {
            mStartView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout.
            mStartView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isActionBarAvailable() {
        return getActionBar() != null;
    }

    /**
     * Only one listener is kept. A later call replaces it, and null stops all forwarding.
     */
    public void setListener(ActionBarListener listener) {
        mListener = listener;
    }

    /**
     * 在 ActionBar 中点击监听后的类型
     */
    @Keep
    public enum Action {
        // 点击开始按钮回调
        ON_START,

        // 点击结束按钮回调
        ON_END
    }

    /**
     * 点击监听器
     */
    @Keep
    public interface ActionBarListener {
        /**
         * 点击 ActionBar按钮回调
         *
         * @param action 点击后的按钮类型
         */
        void onAction(Action action);
    }

    /**
     * Not static, so it reads the outer listener and enable flags at click time rather than when
     * the icon was set.
     */
    @Keep
    @NBSInstrumented
    public class MyClickListener implements View.OnClickListener {
        public Action mAction;

        public MyClickListener(Action action) {
            mAction = action;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // A click is dropped when no listener is set or when the flag for this button is
            // false.
            if (mListener != null && checkBtnEnable()) {
                mListener.onAction(mAction);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private boolean checkBtnEnable() {
            // Maps the action to its flag; any other value yields false.
            boolean isEnable = false;
            switch (mAction) {
                case ON_END:
                    isEnable = mIsEndEnable;
                    break;
                case ON_START:
                    isEnable = mIsStartEnable;
                    break;
                default:
                    isEnable = false;
            }
            return isEnable;
        }
    }
}
