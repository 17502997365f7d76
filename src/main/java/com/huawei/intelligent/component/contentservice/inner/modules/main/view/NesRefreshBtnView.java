/*
 * Positions a refresh-button container by recomputing its end and bottom margins. It works from
 * screen orientation, a caller-supplied horizontal margin and the navigation bar height, so the
 * button sits above a navigation bar at the bottom. The constructors only delegate to
 * RelativeLayout. The click handler runs only the instrumentation enter and exit hooks and has no
 * other effect.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * NesRefreshBtnView
 */
@NBSInstrumented
public class NesRefreshBtnView extends RelativeLayout implements View.OnClickListener {
    
    private static final String TAG = "NesRefreshBtnView";
    public NesRefreshBtnView(Context context) {
        super(context);
    }
    
    public NesRefreshBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public NesRefreshBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public NesRefreshBtnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public void onClick(View view) {
        // Any real click behaviour belongs between the enter and exit calls, so the pair still
        // brackets it.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }
    
    /**
     * setOrientationLayoutMargin
     *
     * @param orientation  orientation
     * @param margin       margin
     * @param navBarHeight navBarHeight
     */
    public void setOrientationLayoutMargin(int orientation, int margin, int navBarHeight) {
        String info = StringUtil.appendString("setOrientationLayout ori:", orientation,
                ", margin:", margin, ", navHeight:", navBarHeight);
        LogUtil.i(TAG, info);
        FeedbackLogUtil.startLog(TAG, info);
        // Also catches null params, which a view has before any are assigned, because instanceof
        // is false for null. The margins then stay as they were.
        if (!(getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            LogUtil.w(TAG, "setOrientationLayoutMargin invalid layoutParams");
            FeedbackLogUtil.startLog(TAG, "setOrientationLayoutMargin invalid layoutParams");
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        int bottom = getResources().getDimensionPixelSize(R.dimen.news_refresh_button_bottom_margin);
        // Both branches set the same end margin and differ only in the bottom margin. Example with
        // a 48 px base and a 120 px bar: landscape with the bar at the side gives 48, while
        // portrait gives 168. In landscape with navBarHeight 0 the else branch adds 0, which gives
        // the same 48.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && navBarHeight != 0 && !Utils.isNavigationBarLandscapeBottom()) {
            // 横屏，navbar不在底部，使用margin动态计算，非固定最大bottom+margi布局
            layoutParams.setMarginEnd(margin);
            layoutParams.bottomMargin = bottom;
        } else {
            //竖屏/横屏，navbar在底部，使用margin动态计算，配置最大bottom+bottomMargi布局
            layoutParams.setMarginEnd(margin);
            layoutParams.bottomMargin = bottom + navBarHeight;
        }
        // Reassigning the params is what requests a new layout; changing the object's fields alone
        // does not move the view.
        setLayoutParams(layoutParams);
    }
}
