/*
 * A relative layout for the news area that shows a blurred background with rounded corners and can
 * tint that background. The constructor and onFinishInflate both set up blur through
 * BlurBackgroundHelper, using the stored context and attributes. setCornerSize clips the outline
 * and refreshes the blur with the same radius. setBlurBgColor recolours the background drawable
 * only while blur is enabled.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.BlurBackgroundHelper;
import com.huawei.intelligent.component.contentservice.ColorTintHelper;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionColorRelativeLayout;
import com.huawei.intelligent.component.contentservice.inner.common.utils.RoundViewHelper;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;


/**
 * 资讯背景layout，支持模糊背景和圆角
 */
public class NewsBackgroundLayout extends ReflectionColorRelativeLayout {
    public Context context;

    public AttributeSet attrs;

    /**
     * Defaults to TARGET_HIBOARD; a change here affects only a later onFinishInflate, which skips
     * the corner reset for the news activity target.
     */
    public TargetManager.Target target = TargetManager.Target.TARGET_HIBOARD;

    public NewsBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        BlurBackgroundHelper.initBlur(context, this, attrs, true);
        // The initial corner size is read from the application context's resources, not from the
        // view's own context.
        setCornerSize(HiBoardAppUtils.getInstance()
                .getAppContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.ui_16_dp));
    }

    @Override
    public void onCardColorChanged(int color) {

    }

    public void setTarget(TargetManager.Target target) {
        this.target = target;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        BlurBackgroundHelper.initBlur(context, this, attrs, true);
        // For the news activity target, the corners set in the constructor are kept.
        if (TargetManager.getInstance().isNewsActivity(target)) {
            return;
        }

        setCornerSize(OrientationUtil.getResources().getDimensionPixelSize(R.dimen.ui_16_dp));
    }

    /**
     * 设置模糊背景的颜色
     *
     * @param colorOriginal 背景颜色
     */
    public void setBlurBgColor(int colorOriginal) {
        if (!BlurBackgroundHelper.isBlurEnabled()) {
            return;
        }
        // The reflection colour listener is notified before the drawable check, so it fires even
        // when there is no background to tint.
        if (reflectionColorListener != null) {
            LogUtil.i("NewsBackgroundLayout", "onCardColorChanged getReflectionColor");
            reflectionColorListener.onReflectionColorChanged();
        }
        Drawable backgroundDrawable = getBackground();
        if (backgroundDrawable == null) {
            LogUtil.e("NewsBackgroundLayout", "onCardColorChanged drawable is null.");
            return;
        }

        int isNight = getUiModeType(getResources().getConfiguration().uiMode) == Configuration.UI_MODE_NIGHT_YES
                ? 1 : 0;
        boolean isBlurLayer = BlurBackgroundHelper.isBlurEnabled();
        if (isNight == 1 && !isBlurLayer) {
            return;
        }
        // White clears any tint so the drawable shows its own colours; any other colour is passed
        // twice to ColorTintHelper.createTintList and set as the tint list.
        if (colorOriginal == Color.WHITE) {
            backgroundDrawable.setTintList(null);
        } else {
            backgroundDrawable.setTintList(ColorTintHelper.createTintList(colorOriginal, colorOriginal));
        }
        // postInvalidate lets this redraw request come from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Clips the view to a rounded outline on all corners and updates the blur with the same
     * radius, so the two stay matched.
     */
    public void setCornerSize(int cornerSize) {
        RoundViewHelper.setViewOutline(this, cornerSize, RoundViewHelper.CornerType.ROUND_ALL);
        BlurBackgroundHelper.updateBlur(context, this, attrs, false, cornerSize);
    }
}
