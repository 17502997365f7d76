package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.view.View
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder

/**
 * A click inside a quick-app (JS) card, which does not pass the card root's own touch path: it is
 * tracked as a click on the card of the root that holds [jsView].
 */
class CardJsClickNotice(private val jsView: View) : HonorBoardJsViewHolder.ClickNotice {
    override fun onNoticeClick(cardAction: String?, cardName: String) {
        var parent = jsView.parent
        while (parent != null && parent !is HonorCardViewRoot) {
            parent = parent.parent
        }
        val root = parent ?: return
        PermanentTrackHelper.instance.trackCardClickEvent(root.permanent)
    }
}
