/*
 * Converts fixed dp sizes for the landing page into pixel values once, when the object is first
 * used, and exposes them through getter functions and read-only properties, along with a lazily
 * built list of landing-page bottom id strings.
 */
package unnamed

import com.hihonor.servicecore.utils.DensityUtils

object LandingPageDimens {
    private val SPACING_SMALL = DensityUtils.dp2px(8.0f)

    /**
     * Unlike SPACING_SMALL and ICON_SIZE, these values go through DisplayUtils2 with
     * AppGlobals.getContext(), so that context must be available before this object is first
     * touched.
     */
    private val PADDING_MEDIUM = DisplayUtils2.dpToPx(AppGlobals.getContext(), 20.0f)

    private val BUTTON_SIZE = DisplayUtils2.dpToPx(AppGlobals.getContext(), 44.0f)

    private val WIDTH_LARGE = DisplayUtils2.dpToPx(AppGlobals.getContext(), 84.0f)

    private val WIDTH_SMALL = DisplayUtils2.dpToPx(AppGlobals.getContext(), 40.0f)

    private val ICON_SIZE = DensityUtils.dp2px(44.0f)

    fun getBUTTON_SIZE(): Int {
        return WIDTH_SMALL
    }

    fun getICON_SIZE(): Int {
        return ICON_SIZE
    }

    /**
     * Built once on first read; LANDING_PAGE_BOTTOM_IDS returns this same list instance.
     */
    val landingPageBottomIds: List<String> by lazy {
        listOf(
            "201",
            "101_LANDINGPAGE_BOTTOM",
            "102_LANDINGPAGE_BOTTOM",
            "103_LANDINGPAGE_BOTTOM",
            "104_LANDINGPAGE_BOTTOM",
            "105_LANDINGPAGE_BOTTOM",
            "106_LANDINGPAGE_BOTTOM",
            "107_LANDINGPAGE_BOTTOM",
            "108_LANDINGPAGE_BOTTOM",
            "109_LANDINGPAGE_BOTTOM",
            "110_LANDINGPAGE_BOTTOM",
            "111_LANDINGPAGE_BOTTOM",
            "112_LANDINGPAGE_BOTTOM"
        )
    }

    /**
     * 获取中等边距值
     */
    fun getPADDING_MEDIUM(): Int = PADDING_MEDIUM

    /**
     * 获取按钮尺寸
     */
    fun getWIDTH_LARGE(): Int = BUTTON_SIZE

    /**
     * 获取大宽度尺寸
     */
    fun getWIDTH_SMALL(): Int = WIDTH_LARGE

    /**
     * These property getters read the cached pixel values and never recompute them.
     */
    val buttonSize: Int get() = BUTTON_SIZE

    val widthSmall: Int get() = WIDTH_SMALL

    val widthLarge: Int get() = WIDTH_LARGE

    val paddingMedium: Int get() = PADDING_MEDIUM

    val iconSize: Int get() = ICON_SIZE

    /** 44dp in pixels: the icon and button size of the search bar. */
    val VALUE44: Int get() = ICON_SIZE

    val LANDING_PAGE_BOTTOM_IDS: List<String> get() = landingPageBottomIds
}
