/*
 * Implements IAppUpdate by handing each update request, with both callbacks, to one
 * AppMarketUpdateImpl held for the manager's lifetime.
 */
package com.hihonor.intelligent.feature.person.presentation.update

import android.app.Activity
import com.hihonor.intelligent.contract.appupdate.IAppUpdate
import unnamed.AppMarketUpdateImpl
import unnamed.AppUpdateChecker

class AppUpdateManager : IAppUpdate {

    private val checkUpdate: AppUpdateChecker = AppMarketUpdateImpl()

    override fun appUpdate(
        context: Activity,
        block: (Boolean) -> Unit,
        messageBlock: ((String) -> Unit)?
    ) {
        checkUpdate.checkUpdate(context, block, messageBlock)
    }

}
