/*
 * Declares the operations the fast-app feature exposes to other modules. These cover adding an
 * IFastAppEntity to a custom set, checking install state, filtering actions by type, package,
 * version and deep link, and checking protocol agreement through a callback. It also covers
 * showing and dismissing add pop-up menus and dialogs, opening a category list screen, handling a
 * service click and supplying the feature's Fragment. The nullable Int returned by the suspending
 * addToFastAppCustom has the same type that isFastAppAddCustomSuccess takes.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface IFastAppManager {

    suspend fun addToFastAppCustom(context: Activity, fastAppEntity: IFastAppEntity): Int?

    fun isFastAppUnInstalled(context: Context, fastAppEntity: IFastAppEntity): Boolean

    fun fastAppFilterRule(actionType: String,
                          pkgName: String,
                          minVersionCode: String,
                          deepLink: String): Boolean

    fun isFastAppAddCustomSuccess(result: Int?): Boolean

    fun isHiboardProtocolAgree(context: Context, callback: (Boolean) -> Unit)

    fun showAddPopMenu(
        item: View,
        list: ViewGroup,
        position: Int,
        setHasLoading: (String) -> Unit
    )

    fun showAddPopMenuFromHomepage(
        item: View,
        list: ViewGroup,
        fromTag: String,
        activity: FragmentActivity,
        setHasLoading: (Boolean) -> Unit
    )

    fun dismissAddSuccessDialog()

    fun getMenuStatus(): Boolean

    fun menuManagerPressLeave()

    fun menuManagerHideMenu()

    fun openMoreListActivity(
        context: Context,
        categoryId: String,
        title: String
    )

    fun handleFastServiceClick(
        context: Context,
        serviceId: String,
        path: String,
        callback: (Boolean, String, LinkedHashMap<String, String>) -> Unit
    ): Boolean

    fun getFastAppFragment(fromTag: String): Fragment
}
