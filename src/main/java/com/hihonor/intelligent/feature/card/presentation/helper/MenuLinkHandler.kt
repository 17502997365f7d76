/*
 * Handles a tapped card menu entry for one permanent card. It logs the entry's link, reads the
 * card's service and card ids, and routes the entry's menuType code to the matching
 * PermanentItemTouchHelper action. The holder, view, layout and both Ref cells are captured at
 * construction. The Refs are read only when an edit is dispatched, so the edit sees whatever they
 * hold at tap time.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import kotlin.jvm.internal.Ref
import org.hapjs.card.api.Card
import unnamed.CardItem

internal class MenuLinkHandler(
        private val permanent: IPermanent,
        private val helper: PermanentItemTouchHelper,
        private val holder: RecyclerView.ViewHolder,
        private val serviceIdRef: Ref.ObjectRef<String>,
        private val view: View,
        private val layout: BgBlurMenuLayout,
        private val cardRef: Ref.ObjectRef<Card>,
) : (CardItem?) -> Boolean {
    override fun invoke(
            item: CardItem?,
    ): Boolean {
        Logger.d(
                TAG,
                "menuPopWindow_link=%s",
                item?.link,
        )
        // ret starts true, and only code "1" replaces it with handleDelete's result. Every other
        // listed code reports handled, whatever its helper call does.
        var ret = true
        // A null serviceId becomes an empty string for the delete, choose and bind paths; the edit
        // path reads serviceIdRef instead.
        val serviceid = permanent.serviceId() ?: ""
        val cardId = permanent.cardId()
        Logger.d(TAG, "AddRecommend.MenuType $serviceid ${item?.menuType} %s", item?.link)
        // 按菜单类型分发处理，未知类型返回 false
        when (item?.menuType) {
            "1" ->
                ret = helper.handleDelete(permanent, serviceid, item, holder)

            "2" ->
                helper.jumpToChooseCard(permanent, serviceid, cardId)

            "3" ->
                helper.jumpToServiceCenter(permanent)

            "4" ->
                helper.editCard(
                        permanent,
                        serviceIdRef.element,
                        item,
                        view,
                        layout,
                        cardRef.element,
                )

            "5" ->
                helper.bindCard(permanent, item, serviceid)

            "9" ->
                helper.jumpToAboutCard(permanent, item)

            "22" ->
                helper.deleteTagCard(permanent)

            "23" ->
                helper.carouselCardSets(permanent)

            "24" ->
                helper.collapseStackView(view, permanent)
            else -> ret = false
        }
        return ret
    }

    companion object {
        /**
         * Logs from this class are tagged with the string PermanentItemTouchHelper, not with this
         * class's own name.
         */
        private val TAG: String = "PermanentItemTouchHelper"
    }
}
