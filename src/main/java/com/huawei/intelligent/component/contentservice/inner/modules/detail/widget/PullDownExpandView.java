/*
 * Builds an overlay for the news detail page from a mask image, an arrow and a label, plus a hot
 * zone that forwards clicks to an optional ActionCallback. The layout is inflated into this view
 * in the constructor and theming is applied right away. Theming is reapplied on every
 * configuration change, so switching between light and dark updates the mask and colors without
 * recreating the view.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourcesUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 新闻详情页下拉展开控件
 */
@NBSInstrumented
public class PullDownExpandView extends RelativeLayout implements View.OnClickListener {
    /**
     * Filled by initView; updateTheme returns early while this is still null.
     */
    public ImageView maskBackground;
    public ImageView maskArrow;
    public TextView maskText;
    public View clickHotZone;

    /**
     * Optional; clicks do nothing while it is null.
     */
    public ActionCallback actionCallback;

    public PullDownExpandView(Context context) {
        this(context, null);
    }

    public PullDownExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this view as the root attaches the layout at once, so the lookups below
        // run on the attached views.
        View inflate = inflate(context, R.layout.pulldown_expand_view_layout, this);
        RelativeLayout rootView = inflate.findViewById(R.id.pulldown_root_rl);
        maskBackground = inflate.findViewById(R.id.newsdetail_mask_bg);
        maskArrow = inflate.findViewById(R.id.newsdetail_mask_arrow);
        maskText = inflate.findViewById(R.id.newsdetail_mask_tv);
        clickHotZone = inflate.findViewById(R.id.click_hot_zone);
        clickHotZone.setOnClickListener(this);
        updateTheme();
    }

    public final void updateTheme() {
        if (maskBackground == null) {
            return;
        }

        // The dark mask needs both dark mode and the force-dark policy; dark mode alone still gets
        // the light mask.
        if (Utils.isDarkMode(getContext()) && Utils.isForceDarkPolicy()) {
            maskBackground.setImageResource(R.drawable.mask_dark);
        } else {
            maskBackground.setImageResource(R.drawable.mask_light);
        }

        // Text and arrow share one activated color; the arrow is colored by tinting its current
        // drawable.
        int activatedColor = ResourcesUtils.getColorByTextColorPrimaryActivated(getContext());
        if (maskText != null) {
            maskText.setTextColor(activatedColor);
        }

        if (maskArrow != null) {
            Drawable arrowDraw = maskArrow.getDrawable();
            if (arrowDraw != null) {
                arrowDraw.setTint(activatedColor);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rerun after the superclass call so a switch of night mode or theme refreshes the mask
        // and colors.
        updateTheme();
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * 点击热区时触发回调
     */
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the callback and must stay paired
        // around it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (actionCallback != null) {
            actionCallback.onAction();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * PullDownExpandView 操作回调
     */
    public interface ActionCallback {
        /**
         * 事件触发回调接口方法
         */
        void onAction();
    }
}
