/*
 * Fetches brain card data through OperationRepository2, also loads the local folder card list and
 * reports ad clicks. loadRemoteBrainApp drives the remote path. It first decides from the request
 * type whether the repository should ignore the data level, then calls updateLoadRemoteTime. That
 * method picks which AppResourceRefreshUtils timestamps to stamp from the request's runtime class,
 * and may pass on to updateLoadRemoteTimeWithFromTag. Only after that does it ask the repository
 * for the card.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.brain

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.Logger
import unnamed.BrainBusinessRequestParams
import unnamed.BrainMultiRequestParams
import unnamed.BrainYoyoRequestParams
import unnamed.DataResult
import unnamed.AppResource2
import unnamed.AppResourceRefreshUtils
import unnamed.DisplayItem
import unnamed.HosBGroupAdRepository2
import unnamed.OperationRepository2

/**
 * brain通用方法
 *
 */
open class BaseBrainAppModule(open val suggestAppResourceRepository: OperationRepository2,
                              open val hosBGroupAdRepository: HosBGroupAdRepository2){

    /**
     * Defaults to the runtime subclass name, so log lines name the concrete module rather than
     * this base class.
     */
    open val sTag: String = this::class.java.name

    /**
     * 记录更新时间
     *
     */
    private fun updateLoadRemoteTime(requestParams: DisplayItem) {
        // The type is only logged here; the branch below is chosen by the runtime class of
        // requestParams, not by this value.
        val brainRequestType = requestParams.type
        Logger.d(sTag, "updateLoadRemoteTime brainRequestType $brainRequestType")
        // Each branch reads the clock once, so every setter in it gets the same timestamp. For
        // example, a yoyo request with fromTag 0 stamps both the folder time and the
        // yoyo-and-business time with one value. Any other DisplayItem subtype changes no
        // timestamp.
        when (requestParams) {
            is BrainYoyoRequestParams -> {
                val currentTime = System.currentTimeMillis()
                updateLoadRemoteTimeWithFromTag(requestParams.fromTag, currentTime)
                AppResourceRefreshUtils.setYoyoAndBusinessUpdateTime(currentTime)
                Logger.d(sTag, "updateLoadRemoteTime setYOYOAndBusinessRefreshTime=$currentTime")
            }
            is BrainBusinessRequestParams -> {//业务类
                val currentTime = System.currentTimeMillis()
                AppResourceRefreshUtils.setYoyoBusinessUpdateTime(currentTime)
                Logger.d(sTag, "updateLoadRemoteTime setYOYOBusinessRefreshTime=$currentTime")
            }
            is BrainMultiRequestParams -> {
                val currentTime = System.currentTimeMillis()
                updateLoadRemoteTimeWithFromTag(requestParams.fromTag, currentTime)
                AppResourceRefreshUtils.setYoyoBusinessUpdateTime(currentTime)
                Logger.d(sTag, "updateLoadRemoteTime setYOYOBusinessRefreshTime&BusinessRefreshTime=$currentTime")
            }
            else -> {
                Logger.i(sTag, "updateLoadRemoteTime error brainRequestType $brainRequestType")
            }
        }
    }

    /**
     * 以入填参数更新
     *
     */
    private fun updateLoadRemoteTimeWithFromTag(fromTag: Int, currentTime: Long) {
        Logger.d(sTag, "updateLoadRemoteTimeWithFromTag fromTag $fromTag, currentTime=$currentTime")
        // fromTag 0 stamps the folder request time and 1 the yoyo-and-business time; any other
        // value only logs. For a yoyo request with fromTag 1, the same setter then runs twice with
        // the same time.
        when (fromTag) {
            0 -> {
                AppResourceRefreshUtils.setFolderRequestBrainUpdateTime(currentTime)
            }
            1 -> {
                AppResourceRefreshUtils.setYoyoAndBusinessUpdateTime(currentTime)
            }
            else -> {
                Logger.i(sTag, "updateLoadRemoteTimeWithFromTag error fromTag $fromTag")
            }
        }
    }

    /**
     * 获取远端业务数据
     *
     */
    suspend fun loadRemoteBrainApp(requestParams: DisplayItem): DataResult? {
        // True only for request type 1 or 2; for example, type 3 yields false and the repository
        // applies the data level.
        val ignoreDataLevelData = ignoreDataLevelData(requestParams.type)
        Logger.d("DATA_MODULE", "$sTag loadRemoteBrainApp start ignoreDataLevel=$ignoreDataLevelData")
        // Timestamps are written before the repository call, so they advance even when loadCard
        // returns null or throws.
        updateLoadRemoteTime(requestParams)
        val remoteData = suggestAppResourceRepository.loadCard(requestParams, ignoreDataLevelData)
        Logger.d("DATA_MODULE", "$sTag loadRemoteBrainApp end remoteData=$remoteData")
        // A null result from the repository is handed back unchanged.
        return remoteData
    }

    /**
     * 判断是否忽略数据等级
     *
     */
    private fun ignoreDataLevelData(brainRequestType: Int): Boolean {
        return brainRequestType == 1
                || brainRequestType == 2
    }

    /**
     * Passes every argument straight to the repository's reportResource; no timestamp or other
     * state here changes.
     */
    fun clickBrainAd(requestId: String, spaceCode: String?, fromSpaceCode: String, businessInfo: String, operationResource: OperationResource) {
        suggestAppResourceRepository.reportResource(requestId, spaceCode, fromSpaceCode, businessInfo, operationResource)
    }

    /**
     * 加载本地文件夹文件
     *
     */
    suspend fun loadLocalBrainFolderApp(): List<AppResource2> {
        // A null list from the repository becomes an empty list, so callers get a non-null result.
        return suggestAppResourceRepository.getCardList() ?: emptyList()
    }
}
