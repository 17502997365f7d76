/*
 * Computes and caches the horizontal margin that cards keep from the screen edges, using one
 * shared HwColumnSystem built from COLUMN_DIV_RULE. updateCardGridMargin refreshes that column
 * system with the current screen size and density. It then picks a content width and turns it into
 * a per-side margin. The width is six columns on a landscape tablet, otherwise the system's
 * suggestion, and a non-zero stored preference overrides either. getCardGridMargin and
 * getSingleColumnWidth call it lazily, so the column system and margin exist before they are read.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

@Keep
public class ColumnCompatInstance {
    public static final String COLUMN_DIV_RULE = "c4m24g24-c6m16g16-c8m16g16";
    public static final int COLUMN_NUMBER_PAD_LANDSCAPE = 6;
    public static final int INT_VALUE_FOUR = 4;
    public static final int INT_VALUE_THREE = 3;
    public static final int INT_VALUE_TWO = 2;

    public static final String TAG = "ColumnCompatInstance";
    /**
     * Pixel margin per side, after HONOR_MARGIN is subtracted and the stored left safe inset is
     * added; zero means not yet computed, which makes getCardGridMargin recompute it.
     */
    public int mCardGridMargin;
    public HwColumnSystem mColumnSystem;
    /**
     * Evaluated once when the class loads, so the application context from HiBoardAppUtils must
     * already be available then; it is 4 dp in pixels and is subtracted from every computed
     * margin.
     */
    public static final float HONOR_MARGIN = ScreenUiUtils.curDensityDp2Px(4.0f, HiBoardAppUtils.getInstance().getAppContext());

    public ColumnCompatInstance() {
        this.mCardGridMargin = 0;
    }

    public static ColumnCompatInstance getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * On devices that are neither tablets nor expanded, a cached margin above 150 px is treated as
     * wrong and replaced by the ui_24_dp dimension. That replacement is only returned and never
     * stored, so a margin of 200 on a phone keeps yielding the 24 dp value until a recompute gives
     * 150 or less.
     */
    public int getCardGridMargin(boolean forceUpdate) {
        if (this.mCardGridMargin == 0 || forceUpdate) {
            updateCardGridMargin();
        }
        if (DeviceManagerUtils.isTabletOrTahitiExpand() || this.mCardGridMargin <= 150) {
            return this.mCardGridMargin;
        }
        LogUtil.e(TAG, "getCardGridMargin,The grid margin incorrect and size: " + this.mCardGridMargin);
        int dimensionPixelSize = ResourceUtil.getDimensionPixelSize(R.dimen.ui_24_dp);
        LogUtil.e(TAG, "getCardGridMargin, update after grid margin: : " + this.mCardGridMargin);
        return dimensionPixelSize;
    }

    /**
     * Builds the column system first if no margin update has run yet. Tablets and expanded devices
     * get three columns plus four gutters, others two columns plus three gutters; for example, a
     * 100 px column and 16 px gutter give 2*100 + 3*16 = 248.
     */
    public int getSingleColumnWidth() {
        if (this.mColumnSystem == null) {
            updateCardGridMargin();
        }
        if (DeviceManagerUtils.isTabletOrTahitiExpand()) {
            return (int) ((this.mColumnSystem.getSingleColumnWidth() * 3.0f) + (this.mColumnSystem.getGutter() * 4));
        }
        return (int) ((this.mColumnSystem.getSingleColumnWidth() * 2.0f) + (this.mColumnSystem.getGutter() * 3));
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and thread-safely on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final ColumnCompatInstance instance = new ColumnCompatInstance();

        public static ColumnCompatInstance getInstance() {
            return instance;
        }
    }

    public void updateCardGridMargin() {
        Context context = HiBoardAppUtils.getInstance().getAppContext();
        LogUtil.i(TAG, "updateCardGridMargin 1dp to px:" + context.getResources().getDimensionPixelSize(R.dimen.ui_1_dp));
        // The column system is created only once; if the rule string is rejected with
        // IllegalArgumentException, the default column configuration is used instead.
        if (this.mColumnSystem == null) {
            try {
                this.mColumnSystem = new HwColumnSystem(context, COLUMN_DIV_RULE);
            } catch (IllegalArgumentException e) {
                LogUtil.i(TAG, "updateCardGridMargin IllegalArgumentException! value: c4m24g24-c6m16g16-c8m16g16 use default.");
                this.mColumnSystem = new HwColumnSystem(context);
            }
        }
        float curDensity = ScreenUiUtils.getCurrentDensity();
        int screenWidth = ScreenUiUtils.getScreenWidth();
        int screenHeight = ScreenUiUtils.getScreenHeight();
        // Must run before any width is read so that getColumnWidth and getSuggestWidth reflect the
        // current orientation and density.
        this.mColumnSystem.updateConfigation(context, screenWidth, screenHeight, curDensity);
        boolean landScape = ScreenUiUtils.isLandScape();
        int suggestWidth;
        // A landscape tablet uses the width of six columns instead of the system's suggested
        // width.
        if (DeviceManagerUtils.isTablet() && landScape) {
            suggestWidth = (int) this.mColumnSystem.getColumnWidth(6);
            LogUtil.i(TAG, "updateCardGridMargin Tablet is landScape, suggestWidth:" + suggestWidth, true);
        } else {
            suggestWidth = this.mColumnSystem.getSuggestWidth();
        }
        String prefsName = HiBoardConstants.HIBOARD_PAKAGENAME;
        // A non-zero stored suggestion overrides the width computed by the column system
        int honorSuggestWidth = landScape ? SharedPrefsUtils.getIntegerPreference(context, prefsName, "landscape_suggest_width", 0) : SharedPrefsUtils.getIntegerPreference(context, prefsName, "portrait_suggest_width", 0);
        if (honorSuggestWidth != 0 && suggestWidth != honorSuggestWidth) {
            suggestWidth = honorSuggestWidth;
        }
        // A positive width leaves half of the remaining screen on each side: screen 1080 and width
        // 984 give 48. With density 3, HONOR_MARGIN is 12, so the margin becomes 36 before the
        // safe inset is added; the int cast truncates. A width of zero or less falls back to
        // Utils.getMarginStartAndEnd.
        int marginStartAndEnd = suggestWidth <= 0 ? Utils.getMarginStartAndEnd() : (screenWidth - suggestWidth) / 2;
        this.mCardGridMargin = (int) (marginStartAndEnd - HONOR_MARGIN);
        // The stored left safe inset widens the margin and defaults to 0 when absent.
        int safeInsetsLeft = SharedPrefsUtils.getIntegerPreference(context, prefsName, "safe_insets_left", 0);
        this.mCardGridMargin += safeInsetsLeft;
        StringBuilder sb = new StringBuilder();
        sb.append("updateCardGridMargin gridMargin:");
        sb.append(marginStartAndEnd);
        sb.append(" mCardGridMargin:");
        sb.append(this.mCardGridMargin);
        sb.append(" suggestWidth:");
        sb.append(suggestWidth);
        sb.append(" honorSuggest: ");
        sb.append(honorSuggestWidth);
        sb.append(" screenWidth: ");
        sb.append(screenWidth);
        sb.append(" landScape: ");
        sb.append(landScape);
        sb.append(" curDensity: ");
        sb.append(curDensity);
        sb.append(" safeInsetsLeft: ");
        sb.append(safeInsetsLeft);
        LogUtil.i(TAG, sb.toString(), true);
    }
}
