/*
 * Handles a recall card that was added successfully. It clears the recall tag before refreshing
 * the permanent in the view model. When a recall report is pending, it adds the recall card and
 * reports the outcome. The cast needs a RecommendPermanent, and any other implementation throws
 * ClassCastException.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.intelligent.feature.advertisement.domain.model.RecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.RecallReporter

/**
 * [permanent] IRecommendPermanent instance.
 * [model] ViewModel instance.
 */
class RecallAddedHandler(private val permanent : IRecommendPermanent,private val model : RecommendPermanentViewModel) {
    /**
     * 召回卡片添加成功后的处理方法
     * 清除召回卡片Tag,刷新卡片数据,并上报召回结果
     */
    suspend fun run() {
        LogUtils.i("recall_recommendPermanent ${permanent.recallPackageName()} ADDED success")
        (permanent as RecommendPermanent).apply {
            recallTag = null
            model.refreshPermanent(this)
            if (model.needReportRecall()) {
                model.addRecallCard(permanent,null) {
                    when(it) {
                        false -> RecallReporter.getInstance().reportRecallResult(permanent.recallOR(), "1")
                        true -> RecallReporter.getInstance().reportRecallResult(permanent.recallOR(), "0")
                    }
                }
                // The flag is cleared once addRecallCard returns, so later runs don't report again
                // unless it is set anew.
                model.setNeedReportRecall(false)
            }
        }
    }
}
