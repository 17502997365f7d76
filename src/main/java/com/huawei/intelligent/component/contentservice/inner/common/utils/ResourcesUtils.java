/*
 * Theme-color helpers for buttons, checkboxes, text views and layouts, plus color lookups that
 * depend on dark mode and system version. A static initializer decides once, at class load,
 * whether the system accent color may be used and which accent id and emphasized-button drawable
 * go with that choice. Most setters apply theme values only when IS_THEME_COLOR_ALLOWED is true;
 * setTextThemeColor substitutes a fixed accent otherwise, and the two background setters always
 * use THEME_DRAWABLE_ID, which already reflects the choice. Color lookups resolve a platform
 * attribute id from PlatFormResourcesUtil against the current theme and fall back to app color
 * resources on older systems or when the resource is missing.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.PlatFormResourcesUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * It is a class for resources manipulation
 */
@Keep
public class ResourcesUtils {
    /**
     * Value parseColor returns for empty or unparsable input.
     */
    public static final int INVALID_COLOR = -1;

    public static final String TAG = "ResourcesUtils";

    public static final boolean IS_THEME_COLOR_ALLOWED;

    public static final int THEME_COLOR_ID;

    public static final int THEME_DRAWABLE_ID;

    static {
        // FontUtil maps the accent attribute to a resource id; 0 means there is no usable accent
        // and disables theming even on supported systems.
        THEME_COLOR_ID = FontUtil.getResourceId(android.R.attr.colorAccent);
        IS_THEME_COLOR_ALLOWED = ResourceUtil.isSupportSystemResource() && THEME_COLOR_ID != 0;
        // The emphasized button drawable follows the same decision, so views using
        // THEME_DRAWABLE_ID match the text colors set by the theme setters.
        THEME_DRAWABLE_ID = IS_THEME_COLOR_ALLOWED ? R.drawable.hwbutton_emphasize_theme_color
                : R.drawable.hwbutton_emphasize_emui;
    }

    /**
     * 适配textColorPrimaryActivated属性的颜色
     * @param context Context
     * @return 返回颜色
     */
    public static int getColorByTextColorPrimaryActivated(Context context) {
        if (context == null) {
            LogUtil.i(TAG, "getColorByTextColorPrimaryActivated context is null");
            return 0;
        }
        int color = 0;
        try {
            // On EMUI 10 or later the color comes from the platform attribute resolved against the
            // current theme; older systems use fixed functional blue, dark or light by mode.
            if (RomVersionUtil.isMoreThanOrEqualEMUI100()) {
                color = context.getResources().getColor(getColorId(context,
                        PlatFormResourcesUtil.getIdentifier(context,
                                33620227)), context.getTheme());
            } else {
                color = Utils.isDarkMode(context) ? context.getColor(R.color.emui_functional_blue_dark) :
                        context.getColor(R.color.emui_functional_blue);
            }
        } catch (Resources.NotFoundException e) {
            color = Utils.isDarkMode(context) ? context.getColor(R.color.emui_functional_blue_dark) :
                    context.getColor(R.color.emui_functional_blue);
        }
        return color;
    }

    /**
     * 获取资源文件颜色值
     *
     * @param context          Context
     * @param colorResourcesId 当前系统资源ID
     * @return 返回颜色值
     */
    public static int getColorId(Context context, int colorResourcesId) {
        if (context == null) {
            LogUtil.i(TAG, "getColorId context is null");
            // 若context为null则直接取应用的颜色
            return HiBoardAppUtils.getInstance().getAppContext().getResources().getColor(R.color.blue50);
        }

        // With a context, returns the resource id the attribute resolves to in the current theme,
        // or 0 when it does not resolve.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(colorResourcesId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * 按当前主题获取颜色
     *
     * @param context          Context
     * @param colorResourcesId 当前系统资源ID
     * @return 返回颜色值
     */
    public static int getColorIdByTheme(Context context, int colorResourcesId) {
        if (context == null) {
            LogUtil.i(TAG, "getColorIdByTheme context is null");
            // 若context为null则直接取应用的颜色
            return HiBoardAppUtils.getInstance().getAppContext().getResources().getColor(R.color.blue50);
        }

        // The resolved id is read with the current theme; an attribute that does not resolve gives
        // id 0, and getColor then throws NotFoundException to the caller.
        return context.getResources().getColor(getColorId(context, colorResourcesId), context.getTheme());
    }

    /**
     * 根据dark还是light状态来获取椭圆底色颜色
     *
     * @param context Context
     * @return 椭圆底色颜色
     */
    public static int getShowMoreColor(Context context) {
        if (context == null) {
            LogUtil.i(TAG, "getShowMoreStyle context is null");
            return 0;
        }
        // The theme color is used only in dark mode on EMUI 10 or later; every other case gets the
        // fixed app color.
        if (Utils.isDarkMode(context) && RomVersionUtil.isMoreThanOrEqualEMUI100()) {
            return context.getResources().getColor(getColorId(context,
                    PlatFormResourcesUtil.getIdentifier(context,
                            33620227)), context.getTheme());
        }
        return context.getColor(R.color.hiboard_more_view_color);
    }

    /**
     * 只有在开关打开状态下，高版本才获取系统主题颜色，低版本直接使用固定颜色
     *
     * @param context Context
     * @return 当前的颜色值
     */
    public static int getTextLinkColorForAreement(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "getTextLinkColorForAreement context is null");
            return 0;
        }

        // Needs both theming allowed and EMUI 10 or later; otherwise the fixed link color is
        // returned.
        if (IS_THEME_COLOR_ALLOWED && RomVersionUtil.isMoreThanOrEqualEMUI100()) {
            return context.getResources().getColor(getColorId(context,
                    PlatFormResourcesUtil.getIdentifier(context,
                            33620227)), context.getTheme());
        }
        return context.getResources().getColor(R.color.saveforlater_search_text);
    }

    public static boolean isNeedSetPrivacyIcon(Context context) {
        if (context == null || context.getTheme() == null) {
            LogUtil.w(TAG, "isNeedSetPrivacyIcon parameter exception");
            return false;
        }
        // Only whether the platform attribute exists in the current theme matters; the resolved
        // value in typedValue is discarded.
        TypedValue typedValue = new TypedValue();
        int textAttributeId = PlatFormResourcesUtil.getIdentifier(context, 33620239);
        return context.getTheme().resolveAttribute(textAttributeId, typedValue, true);
    }

    /**
     * parse color from String
     *
     * @param colorString colorString
     * @return color
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return INVALID_COLOR;
        }
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and named colors; a
        // malformed value like "#12345" throws and yields INVALID_COLOR.
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogUtil.e(TAG, "parseColor: colorString is " + colorString + ", exception:", illegalArgumentException);
            return INVALID_COLOR;
        }
    }

    /**
     * 对HwButton主题色字体进行适配
     *
     * @param hwButton hwButton
     */
    public static void setButtonTextThemeColor(HwButton hwButton) {
        if (hwButton == null) {
            return;
        }
        // ResourceUtil.getColor reads THEME_COLOR_ID through the theme context when one is set.
        if (IS_THEME_COLOR_ALLOWED) {
            hwButton.setTextColor(ResourceUtil.getColor(THEME_COLOR_ID));
        }
    }

    /**
     * 对HwButton主题色背景进行适配
     *
     * @param hwButton hwButton
     * @param context  图片运行上下文
     */
    public static void setButtonThemeBackground(HwButton hwButton, Context context) {
        if (hwButton == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // When theming is not allowed the button keeps its existing background.
        if (IS_THEME_COLOR_ALLOWED) {
            hwButton.setBackground(context.getDrawable(THEME_DRAWABLE_ID));
        }
    }

    /**
     * 对HwCheckBox主题色背景进行适配
     *
     * @param hwCheckBox hwCheckBox
     * @param context    图片运行上下文
     */
    public static void setCheckboxThemeBackground(HwCheckBox hwCheckBox, Context context) {
        if (hwCheckBox == null || context == null) {
            return;
        }
        // Swaps in the theme-colored checkbox drawable only when theming is allowed.
        if (IS_THEME_COLOR_ALLOWED) {
            hwCheckBox.setButtonDrawable(context.getDrawable(R.drawable.hwcheckbox_selector_emui_normal_super_theme));
        }
    }

    /**
     * 适配TextView的主题色字体
     *
     * @param textView textView
     */
    public static void setTextThemeColor(TextView textView) {
        if (textView == null) {
            return;
        }
        // Unlike the HwButton and HwTextView variants, the fallback still sets a color: the app's
        // fixed color_accent.
        if (IS_THEME_COLOR_ALLOWED) {
            textView.setTextColor(ResourceUtil.getColor(THEME_COLOR_ID));
        } else {
            textView.setTextColor(ContextCompat.getColor(HiBoardAppUtils.getInstance().getAppContext(),
                    R.color.color_accent));
        }
    }

    /**
     * 适配HwTextView时的颜色
     *
     * @param textView textView
     */
    public static void setTextViewTextThemeColor(HwTextView textView) {
        if (textView == null) {
            return;
        }
        // Overload for the phone HwTextView class; the next overload covers the HwTextView from
        // the other uikit package.
        if (IS_THEME_COLOR_ALLOWED) {
            textView.setTextColor(ResourceUtil.getColor(THEME_COLOR_ID));
        }
    }

    /**
     * 适配HwTextView时的颜色
     *
     * @param hwTextView HwTextView
     */
    public static void setTextViewTextThemeColor(com.huawei.uikit.hwtextview.widget.HwTextView hwTextView) {
        if (hwTextView == null) {
            return;
        }

        if (IS_THEME_COLOR_ALLOWED) {
            hwTextView.setTextColor(ResourceUtil.getColor(THEME_COLOR_ID));
        }
    }

    /**
     * setLayoutThemeBackground
     *
     * @param linearLayout linearLayout
     * @param context      context
     */
    public static void setLayoutThemeBackground(LinearLayout linearLayout, Context context) {
        if (linearLayout == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // No IS_THEME_COLOR_ALLOWED check: THEME_DRAWABLE_ID already falls back to the non-theme
        // drawable.
        linearLayout.setBackground(context.getDrawable(THEME_DRAWABLE_ID));
    }

    public static void setTextThemeBackground(TextView button, Context context) {
        if (button == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Same as the layout variant: the drawable choice made at class load is applied
        // unconditionally.
        button.setBackground(context.getDrawable(THEME_DRAWABLE_ID));
    }
}
