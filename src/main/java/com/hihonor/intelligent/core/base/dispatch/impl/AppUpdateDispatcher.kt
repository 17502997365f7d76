/*
 * Singleton that passes each PackageChangeEvent as the only argument to AppUpdateObserver
 * instances through BaseDispatcher, with no finish callback.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.api.IAppUpdateDispatcher
import unnamed.PackageChangeEvent

internal object AppUpdateDispatcher :
    BaseDispatcher<AppUpdateObserver>(), IAppUpdateDispatcher {
    override fun dispatchAppUpdate(event: PackageChangeEvent) {
        dispatch(arrayOf(event), null)
    }
}
