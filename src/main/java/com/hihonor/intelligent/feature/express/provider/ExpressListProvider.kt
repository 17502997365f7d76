/*
 * Extends the presentation-layer express list provider with two hooks. When call receives
 * "express_event" and the bind permission check passes, it asks workScheduler, on a background
 * coroutine, to grant a resource to this app's package with arguments 512 and 30 * 1000. onCreate
 * stores the provider's context in AppContextHolder before the parent's setup runs.
 */
package com.hihonor.intelligent.feature.express.provider

import android.os.Bundle

import unnamed.AppContext
import unnamed.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PermissionChecker
import unnamed.PowerKitManager

class ExpressListProvider : com.hihonor.express.presentation.provider.ExpressListProvider() {
    private val workScheduler = PowerKitManager.getInstance()

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        if (method == "express_event") {
            if (PermissionChecker.instance.hasBindPermission()) {
                CoroutineScope(Dispatchers.Default).launch {
                    workScheduler.applyForResource(
                        AppContext.getGlobalContext().packageName,
                        512,
                        30 * 1000L,
                        "do express work"
                    )
                }
            }
        }
        // Every method name reaches the parent's call, including "express_event", and the
        // coroutine above is not awaited first.
        return super.call(method, arg, extras)
    }

    override fun onCreate(): Boolean {
        context?.let {
            AppContextHolder.initWithContext(it)
        }
        return super.onCreate()
    }

    companion object
}
