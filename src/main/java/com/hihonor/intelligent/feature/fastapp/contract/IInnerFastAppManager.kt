/*
 * Declares the feature-internal contract that extends IFastAppManager with what the fast app card
 * needs: refreshing lists and external resource data, pinning and unpinning apps, recording and
 * removing recent apps, reporting events, and exposing observable state through LiveData. Most
 * members are abstract. getAbtestExpRule and setPushClickCallBack have default bodies that return
 * null and do nothing, so implementers need not override them.
 */
package com.hihonor.intelligent.feature.fastapp.contract

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.hos.api.operation.model.FrequencyCtrlInfoModel
import com.hihonor.intelligent.contract.fastapp.AnimationSyncCallback
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.contract.fastapp.IFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.intelligent.feature.fastapp.presentation.adapter.FastAppAdapter

import unnamed.Cancelable
import unnamed.FastAppState
import unnamed.RapidFastAppUseCase

interface IInnerFastAppManager : IFastAppManager {

    //原生应用图标显示/隐藏开启
    fun updateNativeAppIcon(visible: Boolean)

    //刷新所有快应用列表
    fun refreshAppList(track: TimeRecordForFastTrack? = null)

    //通知hos刷新资源
    fun refreshHosNonStandardData()

    //拉取资源信息的耗时
    fun getHosResource(track: TimeRecordForFastTrack)

    //设置按应用，通知hos曝光
    fun hosExposure(screenId: Int, type: Int)

    //获取绑定的holder
    fun getViewHolder(): FastAppAdapter.ViewHolder?

    //重置viewholder
    fun resetViewHolder()

    /**
     * The returned Cancelable may be null. The callback is nullable too, so a caller can ignore
     * the outcome.
     */
    fun refresh(callback: ((success: Boolean) -> Unit)?, scroll2Top: Boolean): Cancelable?

    //获取abtest实验桶信息
    fun getAbtestExpRule(): AbTestExpRule? = null

    val fastAppState: LiveData<FastAppState>

    /**
     * Declared as MutableLiveData, so anyone holding the interface can post a new list, not only
     * observe it.
     */
    val actualFastAppLiveDataAll: MutableLiveData<List<FastAppWithRecommend>>

    val isVisible: MutableLiveData<Boolean>

    val animationCallback: AnimationSyncCallback?
    /**
     * 清除所有本地数据缓存
     */
    fun clearLocalCache()

    suspend fun getLocalRecentApp(): RapidFastAppUseCase.RapidResult?

    fun reportFreqCtrlEvent(
        serviceType: String,
        frequencyCtrlInfoList: List<FrequencyCtrlInfoModel>?,
        description: String?
    )

    fun removeAndFill(fastApp: FastAppWithRecommend, reason: Int, desc: String) //从展示的框移除，并补位的操作

    // 固定快应用到卡片
    fun saveAndUpDataDiyFastApp(appId: String)

    // 取消固定快应用
    fun unpinDiyFastApp(app: IFastApp): Boolean

    fun saveRecentFastApp(app: IFastApp, source: String)

    /**
     * 最近访问中删除并回填
     */
    suspend fun deleteAndUpDataRecentFastApp(appId: String): Boolean?

    //曾经出现过，被异常标记的快应用，进行修复处理，包含固定 & 常用，需要摘除标记
    fun fixDiyFastApp(app: IFastApp): Boolean

    /**
     * Suspends and returns Boolean?, so callers must treat a null result as distinct from true or
     * false.
     */
    suspend fun saveAndUpDataRecentFastApp(appId: String, source: String): Boolean?

    fun setPushClickCallBack(callBack: () -> Unit) {
        // The default body ignores the callback, so it is dropped unless an implementation
        // overrides this.
        return
    }

    /**
     * Each implementation must back this property with its own storage.
     */
    var removeOrCancelTime: Long

    fun reportYOYOEvent(source: String, ctrlInfo: FastApp, fastAppSource: String? = null)
    fun receivePushFastApp(pushFastApp: PushFastApp)
}
