/*
 * Restores full opacity for the card with a given id. It first opens a card at position 0 with the
 * slide-in source, then searches the recycler view's attached children. If the card is not among
 * them, it asks a CustomStaggeredLayoutManager to pass its cached views to a
 * ResetPermanentStatusListener.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import unnamed.HiBoardState
import unnamed.isCard
import unnamed.viewTag

internal class ResetCardIdPermanentStatus(
    private val cardId: String,
    private val base: ServicePageBase
) : Function0<Unit> {
    override fun invoke() {
        Logger.i("MainPager resetCardIdPermanentStatus cardId $cardId")
        HiBoardState.openCardAt("user_slide_in_event", "", 0)
        val recyclerView = base.mainRecyclerView
        // Without a recycler view, only the card opening above happens.
        if (recyclerView == null) return
        val s = cardId
        // Takes the first child that is a card whose tag is an IPermanent with this id; children
        // with other tags are ignored.
        val view = recyclerView.children.find { child: View ->
            (child.isCard() && (child.viewTag() as? IPermanent)?.cardId() == s)
        }
        if (view != null) {
            view.alpha = 1f
            return
        }
        // The card is not attached; look for it among the layout manager's cached views
        val layoutManager = recyclerView.layoutManager
        // With any other layout manager type, the cached views are not checked.
        val recyclerViewStaggeredLayoutManager = layoutManager as? CustomStaggeredLayoutManager
        recyclerViewStaggeredLayoutManager?.resetCacheViewStatus(
            recyclerView,
            ResetPermanentStatusListener(s)
        )
    }
}
