package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

/** The device's switches for the board's drawing: system properties and the view root's state. */
object FeatureConfig {

    fun getBoolean(property: String, defaultValue: Boolean): Boolean =
        HnFrameworkUtils.getSystemPropertyBoolean(property, defaultValue)

    /** Whether the view root still waits for a blast sync to finish; null where it has no such state. */
    fun getWaitForBlastSyncComplete(viewRootImpl: Any): Boolean? = try {
        viewRootImpl.javaClass.getDeclaredField("mWaitForBlastSyncComplete")
            .apply { isAccessible = true }.get(viewRootImpl) as? Boolean
    } catch (e: ReflectiveOperationException) {
        Logger.w("FeatureConfig", "no blast sync state")
        null
    }
}
