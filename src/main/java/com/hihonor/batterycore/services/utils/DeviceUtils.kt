/*
 * Lazily computed, process-wide device facts read from system properties, each evaluated once on
 * first access.
 */
package com.hihonor.batterycore.services.utils

import android.os.Build
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

const val DEVICE_CHARACTER = "ro.build.characteristics"

/**
 * Only an exact "tablet" value counts; a missing property reads as an empty string.
 */
val IS_TABLET: Boolean by lazy {
    "tablet" == HonorFrameworkUtil.getSystemProperty(DEVICE_CHARACTER, "")
}

fun isTablet() = IS_TABLET

/**
 * Stays empty when BuildConfigEx.isSSLSafe1() is true; otherwise a set system property wins and is
 * saved to preferences, and when it is unset the last saved value is used.
 */
val EV by lazy {
    var dataAddress = ""
    if (!BuildConfigEx.isSSLSafe1()) {
        val mcdDataAddress = HonorFrameworkUtil.getSystemProperty("batteryServices.address", null) ?: ""
        if (mcdDataAddress.isEmpty()) {
            val sharePrefUtil = SharePrefUtil
            dataAddress = sharePrefUtil.getString("MOCK_DATA_TRACK", "batteryServices.address", dataAddress) ?: ""
            L.d("EV->get dataAddress from sp")
        } else {
            val sharePrefUtil = SharePrefUtil
            sharePrefUtil.save("MOCK_DATA_TRACK", "batteryServices.address", mcdDataAddress)
            dataAddress = mcdDataAddress
        }
    }
    dataAddress
}

val BRAND: String by lazy {
    HonorFrameworkUtil.getSystemProperty("ro.product.brand") ?: ""
}

/**
 * Same property-then-preferences scheme as EV; if neither gives a value, the real Build.MODEL is
 * used.
 */
val MODEL by lazy<String> {
    var model = ""
    if (!BuildConfigEx.isSSLSafe1()) {
        model = HonorFrameworkUtil.getSystemProperty("mock.sc.product.model", null) ?: ""
        Logger.i("MODEL->get MODEL from system model:$model")
        if (model.isEmpty()) {
            val sharePrefUtil = SharePrefUtil
            model = sharePrefUtil.getString("MOCK_DATA_TRACK", "mock.sc.product.model", android.os.Build.MODEL) ?: Build.MODEL
            L.d("MODEL->get MODEL from sp model:$model")
        } else {
            val sharePrefUtil = SharePrefUtil
            // Persisting the override lets it survive later runs after the system property is
            // cleared.
            sharePrefUtil.save("MOCK_DATA_TRACK", "mock.sc.product.model", model)
        }
    } else {
        model = Build.MODEL
    }
    L.i("MODEL->get MODEL end model:$model")
    model
}

val MAGIC_UI_VERSION: String by lazy {
    HonorFrameworkUtil.getSystemProperty("ro.build.version.magic") ?: ""
}

/**
 * Depends on IS_TABLET, so both are fixed for the life of the process.
 */
val DEVICE_TYPE: String by lazy {
    if (isTablet()) {
        "PAD"
    } else {
        "PHONE"
    }
}

private const val OLD_MODE = 2
private const val NEW_MODE = 1
private const val EXCEPTION_MODE = -1
