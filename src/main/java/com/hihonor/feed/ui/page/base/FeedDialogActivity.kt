package com.hihonor.feed.ui.page.base

import com.hihonor.feed.ui.base.BaseDialogActivity

/**
 * Base of the feed pager's activity: the account and child-mode rules treat it as a dialog host,
 * and its exposure report can be switched off, as when the activity is about to be recreated.
 */
open class FeedDialogActivity : BaseDialogActivity() {

    private var exposureEnabled = true

    fun setExposureEnabled(enabled: Boolean) {
        exposureEnabled = enabled
    }

    /**
     * The page report carries the subclass's parameters only while exposure is enabled; an empty
     * map is not reported.
     */
    final override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        super.addEventParams(eventMap)
        if (exposureEnabled) {
            appendEventParams(eventMap)
        } else {
            eventMap.clear()
        }
    }

    open fun appendEventParams(eventMap: LinkedHashMap<String, String>) {
    }

    /**
     * The column count or the pager's arrow state changed.
     */
    open fun refreshColumn(column: Int, isSelectArrow: Boolean) {
    }
}
