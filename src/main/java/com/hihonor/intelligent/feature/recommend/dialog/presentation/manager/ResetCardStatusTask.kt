package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import androidx.core.view.children
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.customView
import recall.isCustomView

/**
 * 复位首页中对应卡片的加卡状态
 */
internal class ResetCardStatusTask(
    private val cardIds: List<String>,
    private val manager: RecommendDialogManager
) : () -> Unit {
    /**
     * Clears the add mark and restores full alpha on main-page cards in cardIds. Every
     * matching attached child is reset here; cached views go through CacheViewDetector. Nothing
     * happens when there is no main list.
     */
    override fun invoke() {
        LogUtils.i("RecommendDialog RecommendDialogManager resetCardIdsPermanentStatus cardIds ${cardIds.toString()}")
        manager.mainPageInflater.getMainRv()?.let { mainRecyclerView ->
            (mainRecyclerView.children.filter {
                it.isCustomView && ((it.customView as? IPermanent)?.cardId() in cardIds)
            }).forEach {
                (it.customView as? IPermanent)?.setRecommendDialogAdd(
                    isAdd = false
                )
                it.alpha = 1F
            }

            (mainRecyclerView.layoutManager as? CustomStaggeredLayoutManager)?.resetCacheViewStatus(
                mainRecyclerView,
                CacheViewDetector(cardIds = cardIds)
            )
        }
    }
}
