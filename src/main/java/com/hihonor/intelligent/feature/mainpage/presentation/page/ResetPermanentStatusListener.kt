/*
 * Handles each cached view that the layout manager reports, setting alpha to 1 only on a card
 * whose tag is an IPermanent with the given id.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import android.view.View
import androidx.recyclerview.widget.DetectCacheViewListener
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import unnamed.isCard
import unnamed.viewTag

internal class ResetPermanentStatusListener(
    private val cardId: String
) : DetectCacheViewListener {
    override fun onDetectCacheView(view: View?) {
        Logger.i("MainPager resetCardIdPermanentStatus cache view $view")
        // A null view or a view that does not match is logged and otherwise left unchanged.
        view
            ?.takeIf {
                (it.isCard() && (it.viewTag() as? IPermanent)?.cardId() == cardId)
            }
            ?.apply {
                alpha = 1f
            }
    }
}
