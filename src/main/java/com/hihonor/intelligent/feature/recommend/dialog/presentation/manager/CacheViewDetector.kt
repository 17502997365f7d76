/*
 * Resets cached main-list views for the cards in cardIds: ResetCardStatusTask hands this to
 * resetCacheViewStatus so that views not attached as children also lose the add mark and get full
 * opacity back.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import android.view.View
import androidx.recyclerview.widget.DetectCacheViewListener
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.customView
import recall.isCustomView

/**
 * 复位缓存View中对应卡片的加卡状态
 */
internal class CacheViewDetector(
    private val cardIds: List<String>
) : DetectCacheViewListener {
    override fun onDetectCacheView(view: View?) {
        LogUtils.i("RecommendDialog RecommendDialogManager resetCardIdsPermanentStatus cache view $view")
        view?.let {
            // A custom view that is not IPermanent gives a null id, which never matches the String
            // list.
            if (it.isCustomView && ((it.customView as? IPermanent)?.cardId() in cardIds)) {
                (it.customView as? IPermanent)?.setRecommendDialogAdd(
                    isAdd = false
                )
                it.alpha = 1F
            }
        }
    }
}
