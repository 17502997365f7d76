/*
 * Reads the comma-separated "performClick_CardList" app config value and turns it into a fresh
 * list of card names on each call. The shared instance keeps no state, so every caller gets its
 * own list.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Lambda

class PerformClickCardListLoader : Lambda<CopyOnWriteArrayList<String>>(0),
    Function0<CopyOnWriteArrayList<String>> {
    override fun invoke(): CopyOnWriteArrayList<String> {
        val localPerformClickCardList = AppConfigManager.instance
            .getConfig<String>("performClick_CardList", null)
        val performClickCardList = CopyOnWriteArrayList<String>()
        Logger.i(
            "ServicePageBase",
            "AppConfigManager loadLocalPerformClickCardList " +
                "performClickCardString $localPerformClickCardList"
        )
        val disposableList = when {
            // A missing or empty config value yields an empty list.
            localPerformClickCardList.isNullOrEmpty() -> {
                Logger.i("ServicePageBase", "performClickCardList is nullOrEmpty")
                arrayListOf()
            }
            else -> localPerformClickCardList.split(",")
        }
        // Copying into a CopyOnWriteArrayList lets callers iterate the returned list while it is
        // modified.
        performClickCardList.addAll(disposableList)
        return performClickCardList
    }

    companion object {
        val instance = PerformClickCardListLoader()
    }
}
