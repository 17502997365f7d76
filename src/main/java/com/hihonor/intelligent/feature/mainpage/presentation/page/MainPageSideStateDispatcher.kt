/*
 * Supplies the fixed page id "service_page" to the shared page side-state dispatcher logic.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.intelligent.widget.page.PageSideStateDispatcher

class MainPageSideStateDispatcher : PageSideStateDispatcher() {
    // 这个直接对应 页面类型
    override val pageId: String get() {
        return "service_page"
    }
}
