package com.huawei.intelligent.component.contentservice;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

/**
 * The short-video pages in the system's dark mode.
 */
public final class DarkModeUtil {
    private DarkModeUtil() {
    }

    public static boolean isDarkMode() {
        return Utils.isDarkMode(HiBoardAppUtils.getInstance().getAppContext());
    }

    /**
     * An icon drawn light on a dark page, dark on a light one.
     */
    public static void adaptIconColor(ImageView icon) {
        if (icon == null) {
            return;
        }
        icon.setColorFilter(ResourceUtil.getColor(isDarkMode() ? R.color.white : R.color.black),
                PorterDuff.Mode.SRC_IN);
    }
}
