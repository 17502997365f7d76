/*
 * Suspend extension that loads one page of service categories into the adapter. Under the
 * exposureTracker mutex, it filters the page, queries card statuses, and resets the accumulated
 * lists on page 1 or during a shelf refresh. It then appends the raw and filtered categories,
 * hands shelfManager a copy of the full list, and reloads the adapter with the filtered page.
 * isLoading is set inside the lock and cleared after the lock is released.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import unnamed.CardShelfUtil
import unnamed.HiBoardCardManager
import unnamed.ServiceCategory
import kotlinx.coroutines.sync.withLock

suspend fun CardShelfFloorAdapter.loadServiceCategories(serviceCategoryList: List<ServiceCategory>) {
    Logger.i(
        "CardShelfFloorAdapter->,load info " +
            "  start launch serviceCategoryList.size = ${serviceCategoryList.size}"
    )

    // Holding the lock keeps the clear-and-append steps of two concurrent loads from interleaving.
    exposureTracker.withLock {
        isLoading = true

        val filter: ArrayList<ServiceCategory> =
            CardShelfUtil.filterData(
                serviceCategoryList,
                isDisAppearDeleted = false
            ) as ArrayList<ServiceCategory>
        val statusList = HiBoardCardManager.queryAllCardStatus()

        Logger.i(
            "CardShelfFloorAdapter->,load info " +
                " observeForever and refreshDataChanged: currentPage = $currentPage, " +
                "after filer, size = ${filter.size}"
        )
        // Later pages append to the lists instead. For example, page 2's categories follow page
        // 1's.
        if (currentPage == 1 || shelfManager.isRefreshing) {
            Logger.i(
                "CardShelfFloorAdapter->,load " +
                    "info  need clear serviceCategoryList serviceCategoryList.size = ${serviceCategoryList.size}"
            )
            serviceCategories.clear()
            displayCategories.clear()
            categoryCodes.clear()
        }
        // Only page 1 resets the first-page list (filtered) and the recommend list (unfiltered). A
        // refresh on a later page leaves both untouched.
        if (currentPage == 1) {
            firstPageCategories.clear()
            recommendCategories.clear()
            firstPageCategories.addAll(filter)
            recommendCategories.addAll(serviceCategoryList)
        }
        serviceCategories.addAll(serviceCategoryList)
        // Posted on every load that leaves the accumulated list non-empty, not only on the first
        // load.
        if (serviceCategories.isNotEmpty()) {
            LiveEventBus.get(
                "floorHasInitialData",
                String::class.java
            ).post("cardServiceCardShelf")
        }
        shelfManager.cardList = ArrayList(serviceCategories)

        displayCategories.addAll(filter)
        categoryCodes.addAll(filter.map { category: ServiceCategory ->
            category.categoryCode
        })
        Logger.i("CardShelfFloorAdapter->,load info " + "filter.isNotEmpty()===" + filter.isNotEmpty())
        if (filter.isNotEmpty()) {
            // Skipped when the filtered page is empty, even if the lists were just cleared above.
            reloadCategories(filter, isRefresh = false, statusList)
        }
    }
    // If the locked block throws, this reset is not reached and the flag stays true.
    if (isLoading) {
        isLoading = false
    }

    Logger.i(
        "CardShelfFloorAdapter->,load info " +
            "  end launch serviceCategoryList.size = ${serviceCategoryList.size}"
    )
}
