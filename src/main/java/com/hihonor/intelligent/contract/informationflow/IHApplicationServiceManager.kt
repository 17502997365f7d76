/*
 * Contract for starting an app with a context, package name, version and a map of string
 * parameters, and for forwarding configuration changes. Both calls return a Boolean.
 */
package com.hihonor.intelligent.contract.informationflow

import android.content.Context
import android.content.res.Configuration

interface IHApplicationServiceManager {
    fun startApp(
        context: Context,
        appPackageName: String,
        appVersion: String,
        map: Map<String, String>
    ): Boolean

    fun onConfigurationChanged(
        context: Context,
        newConfig: Configuration
    ): Boolean
}
