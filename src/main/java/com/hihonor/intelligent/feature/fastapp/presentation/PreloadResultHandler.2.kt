/*
 * Handles a finished preload: it filters the pending list through the manager, pads it with
 * default data, records timing on the track, and then updates the UI. Filtering and padding run on
 * the calling thread. Only updateUi and the push click callback are launched through MainScope.
 * Before the UI update, the push position is reset when pushPositionCheck rejects the current push
 * list against the DIY list.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 预加载结果处理类
 * 负责处理预加载完成后的列表展示和更新逻辑
 *
 *
 * @param listToPresent 待展示的应用列表
 * @param track 时间跟踪记录
 * @param scope 协程作用域
 * @param source 轨迹来源
 */
private class PreloadResultHandler(
    private val manager: MixedFastAppManager,
    private val listToPresent: List<FastAppMix>?,
    private val track: TimeRecordForFastTrack,
    private val scope: CoroutineScope,
    private val source: String,
) : (String) -> Unit {
    /**
     * 处理预加载完成后的逻辑
     *
     */
    override fun invoke(type: String) {
        Logger.d("MixedFastAppManager", "checkPreloadResult 2 -> type = %s", type)
        val listForPresent = manager.dealWithFilterData(listToPresent, true)
        Logger.d("MixedFastAppManager", "requestFastAppList listForPresent: $listForPresent")
        val listForPresentName = listForPresent?.map { it.fastApp?.name() }
        Logger.i("MixedFastAppManager", "requestFastAppList listForPresentName: $listForPresentName")
        val resultList = manager.checkAndAddDefaultData(listForPresent)
        // t5 becomes the time elapsed since t5StartTime; for example, a start of 1000 and a
        // current time of 1250 give 250. The t6 timer starts right after.
        track.t5 = System.currentTimeMillis() - track.t5StartTime
        Logger.d("MixedFastAppManager", "requestFastAppList resultList: $resultList")
        track.t6StartTime = System.currentTimeMillis()
        val resultListName = resultList.map { it.fastApp?.name() }
        Logger.i("MixedFastAppManager", "requestFastAppList resultListName: $resultListName")
        if (!manager.pushPositionCheck(manager.pushFastAppManager.currentList(), manager.diyFastAppList)) {
            manager.pushFastAppManager.resetPosition()
        }
        // 更新UI展示的列表
        MainScope().launch {
            manager.updateUi(resultList, scope)
            // The push click callback fires only for source "9", and only after updateUi returns.
            if (source == "9") {
                manager.pushClickCallBack?.invoke()
            }
        }
    }
}
