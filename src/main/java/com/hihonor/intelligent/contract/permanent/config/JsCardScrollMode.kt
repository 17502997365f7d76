/*
 * Defines the allowed integer values for how a JS card may scroll. Source retention means only
 * lint checks annotated ints; nothing is enforced when the code runs.
 */
package com.hihonor.intelligent.contract.permanent.config

import androidx.annotation.IntDef

/**
 * <js卡片应用是否支持左右滑动处理>
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    JsCardScrollMode.JS_CARD_SCROLL_DISABLE,
    JsCardScrollMode.JS_CARD_SCROLL_HORIZONTAL,
    JsCardScrollMode.JS_CARD_SCROLL_VERTICAL,
    JsCardScrollMode.JS_CARD_SCROLL_BOTH
)
annotation class JsCardScrollMode {
    companion object {
        const val JS_CARD_SCROLL_DISABLE: Int = 0

        const val JS_CARD_SCROLL_HORIZONTAL: Int = 1

        const val JS_CARD_SCROLL_VERTICAL: Int = 2

        /**
         * The value 3 is the bitwise OR of the horizontal value 1 and the vertical value 2.
         */
        const val JS_CARD_SCROLL_BOTH: Int = 3

        /**
         * This is a runtime list of package names held on the companion, not one of the
         * annotation's permitted values.
         */
        val scrollPackageList = listOf(
            "com.huawei.smarthome_little",
            "com.hiborad.mktbanner"
        )
    }
}
