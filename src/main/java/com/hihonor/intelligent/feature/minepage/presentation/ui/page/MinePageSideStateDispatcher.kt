/*
 * Supplies the fixed page id "mine_page" to the page side-state dispatcher it extends.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.page

import com.hihonor.intelligent.widget.page.PageSideStateDispatcher

class MinePageSideStateDispatcher : PageSideStateDispatcher() {
    override val pageId: String get() {
        return "mine_page"
    }
}
