package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

/**
 * 字体工具类
 */
@Keep
public class FontUtil {
    public static final String TAG = "FontUtil";

    /**
     * 根据属性 ID 从主题中获取资源 ID
     *
     * @param attr 属性 ID
     * @return 资源
     */
    public static final int getResourceId(final int attr) {
        // Resolves against the shared theme context, not one supplied by the caller.
        Context context = HiBoardAppUtils.getInstance().getThemeContext();
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, attribute references are followed. resourceId stays 0 when the
        // attribute is missing or holds a literal value instead of a resource.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * 获取TextColorPrimary 资源
     *
     * @param context 上下文信息
     * @return 资源
     */
    public static final int getTextColorPrimaryResourceId(final Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * 获取 TextColorSecondary 资源
     *
     * @param context 上下文信息
     * @return 资源
     */
    public static final int getTextColorSecondaryResourceId(final Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue,
                true);
        return typedValue.resourceId;
    }

    /**
     * 根据属性 ID 从主题中获取资源 ID
     *
     * @param context 上下文
     * @param attr 属性 ID
     * @return 资源 ID，context 为空时返回 -1
     */
    public static final int getResourceId(final Context context, final int attr) {
        if (context == null) {
            // -1 tells a null context apart from 0, which means the attribute was not resolved.
            return -1;
        }

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static final int getTextColorDisableResourceId() {
        // A fixed color resource, not resolved from the theme.
        return R.color.preference_text_disable;
    }
}
