/*
 * A contract for running an app update from an Activity, with the outcome reported through
 * callbacks.
 */
package com.hihonor.intelligent.contract.appupdate

import android.app.Activity

/**
 * 应用更新升级
 */
interface IAppUpdate {
    /**
     * onError defaults to null, so callers may pass only onResult.
     */
    fun appUpdate(activity: Activity, onResult: (Boolean) -> Unit, onError: ((String) -> Unit)? = null)
}
