/*
 * Reacts to package-change events. It scans every service in the adapter's full category list for
 * one whose shown package equals the event's package. On a match, it launches a coroutine in the
 * lifecycle owner's scope. That coroutine re-filters the categories, queries all card statuses,
 * rebuilds the displayed categories and their codes, and asks the adapter to refresh. Without a
 * match, or without a lifecycle owner, it only logs.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.servicecore.utils.Logger
import unnamed.CardShelfUtil
import unnamed.DispatcherHolder
import unnamed.HiBoardCardManager
import unnamed.PackageChangeEvent
import unnamed.ServiceCategory
import unnamed.Service
import unnamed.launchWithDefaults

class AppUpdateListener(
    private val adapter: CardShelfFloorAdapter,
) : AppUpdateObserver() {
    /**
     * Private helper used only in the first log line, which reads the attached owner. The refresh
     * itself uses lifecycleOwner instead.
     */
    private val LifecycleOwner.lifecycleState: Lifecycle.State?
        get() = this.lifecycle.currentState

    override fun appUpdateEvent(event: PackageChangeEvent) {
        Logger.i("CardShelfFloorAdapter->, ACTION_PACKAGE_ADDED runs and lifecycleState = ${adapter.attachedOwner?.lifecycleState}")
        var needRefresh = false
        for (category: ServiceCategory in adapter.serviceCategories) {
            val services = category.serviceList
            if (null != services) {
                // The recall/download package name is only logged, never compared. Only
                // showPackageName decides whether a refresh is needed.
                for (serviceItem: Service in services) {
                    val pPkgName: String? = serviceItem.card?.showPackageName
                    val rPkgName: String? = serviceItem.card?.recallOrDownloadPackageName
                    Logger.d(
                        "CardShelfFloorAdapter->," +
                            "recallOrDownloadPackageName = $rPkgName"
                    )
                    if (pPkgName == event.packageName && !needRefresh) {
                        needRefresh = true
                    }
                }
            }
        }
        if (!needRefresh) {
            Logger.i(
                "CardShelfFloorAdapter->," +
                    " ACTION_PACKAGE_ADDED no same app"
            )
            return
        }

        // If the adapter has no lifecycle owner at this point, the refresh is skipped silently
        // even though a match was found.
        val currentScope: LifecycleCoroutineScope? = adapter.lifecycleOwner?.lifecycleScope
        currentScope?.let {
            // The completion handler on the returned job logs on every completion. On normal
            // success, cause is null.
            launchWithDefaults(
                it,
                DispatcherHolder.delayDispatcher,
                null
            ) {
                // The filter works on the full serviceCategories list, not on the categories
                // currently displayed.
                val filterServiceCategoryList: ArrayList<ServiceCategory> =
                    CardShelfUtil.filterData(adapter.serviceCategories, false, 200) as ArrayList<ServiceCategory>
                val statusList = HiBoardCardManager.queryAllCardStatus()
                adapter.displayCategories.clear()
                // Cleared and then refilled from the same filtered list, so code i belongs to
                // displayed category i.
                adapter.categoryCodes.clear()
                Logger.i(
                    "CardShelfFloorAdapter->,clear" +
                        " filterServiceCategoryList"
                )
                adapter.displayCategories = filterServiceCategoryList
                adapter.categoryCodes.addAll(filterServiceCategoryList.map { it.categoryCode })
                Logger.i(
                    "CardShelfFloorAdapter->", "serviceCategoryList " +
                        "filterData=%s", adapter.displayCategories
                )
                adapter.preloadPosition = -1
                adapter.refreshCategories(adapter.displayCategories, statusList)
            }?.let { job ->
                job.invokeOnCompletion { cause: Throwable? ->
                    Logger.e("CardShelfFloorAdapter->,currentScope has error: $cause")
                }
            }
        }
    }
}
