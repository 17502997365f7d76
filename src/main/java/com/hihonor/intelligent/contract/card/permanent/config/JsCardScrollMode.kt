/*
 * Integer scroll modes for JS cards, 0 to 3, plus a fixed package-name list; the annotation is
 * source-only, so these are plain constants compared directly.
 */
package com.hihonor.intelligent.contract.card.permanent.config

/**
 * JS卡片滚动行模式：
 * JS_CARD_SCROLL_DISABLE：代表支持手势滚动, 不滚动
 * JS_CARD_SCROLL_HORIZONTAL：代表支持横向滚动
 * JS_CARD_SCROLL_VERTICAL：代表支持纵向滚动
 * JS_CARD_SCROLL_BOTH：代表支持横纵向滚动
 */
@Retention(AnnotationRetention.SOURCE)
annotation class JsCardScrollMode {
    /**
     * Modes 1 and 2 each allow one axis, 3 allows both and 0 leaves the card unscrolled;
     * scrollCardPackages is a read-only list built once with the companion.
     */
    companion object {
        // 代表支持手势滚动, 不滚动
        const val JS_CARD_SCROLL_DISABLE = 0

        // 代表支持横向滚动
        const val JS_CARD_SCROLL_HORIZONTAL = 1

        // 代表支持纵向滚动
        const val JS_CARD_SCROLL_VERTICAL = 2

        // 代表支持横纵向滚动
        const val JS_CARD_SCROLL_BOTH = 3

        // JS卡片滚动行模式包名列表
        val scrollCardPackages: List<String> =
            listOf("com.huawei.smarthome_little", "com.hiborad.mktbanner")
    }
}
