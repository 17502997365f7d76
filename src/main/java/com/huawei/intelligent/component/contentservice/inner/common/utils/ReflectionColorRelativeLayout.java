/*
 * Background layout that recolors its own background from the card color broadcast by
 * CardColorDispatcher. Outside an Activity it registers for color events on attach. Inside an
 * Activity it only clears the background tint in non-night mode. It unregisters on detach. On each
 * color event it notifies the optional listener first. It then picks a color from blur support,
 * night mode, storage permission and device model, and applies it as a tint or clears the tint for
 * white.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.BlurBackgroundHelper;
import com.huawei.intelligent.component.contentservice.CardColorDispatcher;
import com.huawei.intelligent.component.contentservice.ColorTintHelper;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 刷新反射色的布局
 *
 */
public class ReflectionColorRelativeLayout extends RelativeLayout implements CardColorDispatcher.CardColorListener {
    private static final String TAG = "ReflectionColorRelativeLayout";

    public ReflectionColorListener reflectionColorListener;

    /**
     * Pair of the chosen color and its secondary color. It is written only for non-white results,
     * so after a white color it keeps the previous pair, and it is null until then.
     */
    public int[] reflectionColors;

    /**
     * 构造函数
     */
    public ReflectionColorRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
        // Sets up the blur background with paintNormal true.
        init(context, attr, true);
    }

    public final void init(Context context, AttributeSet attr, boolean paintNormal) {
        initReflection(context, attr, paintNormal);
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.i(TAG, "onAttachedToWindow()");
        // Only non-Activity hosts register for card color changes. Inside an Activity, this layout
        // gets no onCardColorChanged calls from the dispatcher.
        if (!(getContext() instanceof Activity)) {
            CardColorDispatcher.register(this);
        } else {
            // 在Activity中且非深色模式时，清除背景着色
            Drawable drawable = getBackground();
            int uiModeType = getUiModeType(getResources().getConfiguration().uiMode);
            // The tint is cleared only outside night mode and only when a background exists.
            if (uiModeType != Configuration.UI_MODE_NIGHT_YES && drawable != null) {
                drawable.setTintList(null);
                invalidate();
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow()");
        // Unregisters in both cases, including Activity hosts that never registered.
        CardColorDispatcher.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onCardColorChanged(int cardColor) {
        // The listener fires before any checks, so it is notified even when the method later
        // returns early without changing the tint.
        if (reflectionColorListener != null) {
            LogUtil.i(TAG, "onCardColorChanged getReflectionColor");
            // 通知反射色变化
            reflectionColorListener.onReflectionColorChanged();
        }
        // 更新背景颜色
        final Drawable fatherDrawable = getBackground();
        if (fatherDrawable == null) {
            LogUtil.e(TAG, "onCardColorChanged drawable is null.");
            return;
        }
        boolean isNightMode = false;

        int uiModeType = getUiModeType(getResources().getConfiguration().uiMode);
        boolean blurSupport = BlurBackgroundHelper.isBlurSupported();
        boolean storagePermission = SettingsUtil.checkPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (uiModeType == Configuration.UI_MODE_NIGHT_YES) {
            isNightMode = true;
        }
        // In night mode the tint is left untouched unless blur is supported and read-storage
        // permission is granted.
        if (isNightMode && !(blurSupport && storagePermission)) {
            return;
        }
        int resultColor = cardColor;
        if (blurSupport) {
            // With blur, the color passes through BlurBackgroundHelper. On HarmonyOS in night mode
            // on model NOP-AN00, it is replaced by a fixed resource color.
            resultColor = BlurBackgroundHelper.getBlurColor(getContext(), cardColor);
            if (Utils.IS_HARMONY_OS) {
                if (isNightMode && isNopPhoneModel()) {
                    resultColor = getBlurBackgroundColor(getContext(), cardColor);
                }
            }
        }

        // Exact Color.WHITE removes the tint, so the drawable's own colors show.
        if (resultColor == Color.WHITE) {
            fatherDrawable.setTintList(null);
        } else {
            int secondColor = ColorTintHelper.getSecondaryColor(resultColor);
            reflectionColors = new int[]{resultColor, secondColor};
            // Both tint-list arguments get the same color.
            fatherDrawable.setTintList(ColorTintHelper.createTintList(resultColor, resultColor));
        }

        // 绘制
        postInvalidate();
    }

    public final boolean isNopPhoneModel() {
        String phoneType = Utils.getPhoneType();
        return TextUtils.equals(phoneType, "NOP-AN00");
    }

    public final int getBlurBackgroundColor(Context context, int cardColor) {
        if (context != null) {
            return context.getColor(R.color.card_bg_color_blur_mate40_porsche);
        }
        return cardColor;
    }

    /**
     * Masks out all uiMode bits except the night bits, so the result can be compared with
     * UI_MODE_NIGHT_YES.
     */
    public int getUiModeType(int uiMode) {
        return uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * 初始化反射色
     *
     * @param context      上下文
     * @param attrs        attrs
     * @param paintNormal  paintNormal
     */
    public void initReflection(Context context, AttributeSet attrs, boolean paintNormal) {
        BlurBackgroundHelper.initBlurBackground(context, this, attrs, paintNormal);
    }

    /**
     * 设置反射色监听
     *
     * @param listener 监听器
     */
    public void setReflectionColorListener(ReflectionColorListener listener) {
        this.reflectionColorListener = listener;
    }

    /**
     * 反射色监听接口
     *
     */
    public interface ReflectionColorListener {
        /**
         *     反射色修改
         */
        void onReflectionColorChanged();
    }
}
