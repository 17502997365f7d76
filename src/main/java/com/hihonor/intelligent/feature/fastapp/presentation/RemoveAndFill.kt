/*
 * Removes one recommended fast app and refills its place. The app's recent entry and push state
 * are cleared first. The removal is then saved to the database and tracked, and HOS-channel
 * removals are reported with their reason. When a list is given, the manager refills position
 * index and drops the item from the shared filter list. It then starts a preload whose callback
 * refreshes the UI with that list.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger

internal class RemoveAndFill(
    private val app: IFastApp?,
    private val manager : MixedFastAppManager,
    private val recommend: FastAppWithRecommend,
    private val reason: String?,
    private val list: List<FastAppWithRecommend>?,
    private val index : Int
) {
    suspend operator fun invoke(){
        var isHosRemovedState = false
        app?.run {
            // A null service id becomes an empty package name; the delete still runs rather than
            // being skipped.
            val pkgName = serviceId() ?: ""
            manager.deleteAndUpDataRecentFastApp(pkgName)
            manager.pushFastAppManager.onFastAppRemoved(this)
        }
        val removingFastServiceInfo =
            manager.removedFastServiceManager.saveRemovingFastAppToDB(recommend)

        manager.removedFastServiceManager.addFastService(removingFastServiceInfo)

        // Both the standard and non-standard HOS channel codes count as a HOS removal.
        isHosRemovedState = removingFastServiceInfo.serviceChannel in listOf(
            ChannelType.HOS_CHANNEL.getCode(),
            ChannelType.HOS_CHANNEL_UN_STANDARD.getCode()
        )

        if (isHosRemovedState) {
            val uniqueId = (app as? FastAppMix)?.operationResource?.baseInfo?.uniqueId
            manager.feedbackHosFastAppRemoved(uniqueId, reason)
        }

        Logger.d(
            "MixedFastAppManager",
            "removeAndFill steps5 -> removingFastServiceInfo = %s rule = %s",
            removingFastServiceInfo,
            MixFastAppConfig.instance.mixStrategy
        )

        list?.let { list ->
            manager.checkAndRepData(isHosRemovedState, app, index, list)
            // The shared filter list is locked on itself while the item is removed.
            synchronized(manager.allFilterDataList) {
                manager.allFilterDataList.remove(recommend)
            }
            //预加载
            FastAppPreloadManager.instance.preLoadFastApp(
                PreloadResultHandler(manager, list) //更新卡片
            )
        }
    }
}
