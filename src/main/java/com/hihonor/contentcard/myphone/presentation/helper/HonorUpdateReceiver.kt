/*
 * Turns a package-replaced broadcast for one specific package into a call of the callback given to
 * the constructor. Sticky replays, missing or empty package names and other packages are ignored,
 * and any Throwable raised while handling is logged instead of propagating.
 */
package com.hihonor.contentcard.myphone.presentation.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi

import com.hihonor.servicecore.utils.Logger

/**
 * 监听应用升级的广播
 *
 */
class HonorUpdateReceiver(private val callback: () -> Unit) : BroadcastReceiver() {

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_PACKAGE_REPLACED == intent.action && isInitialStickyBroadcast.not()) {
            try {
                // For package broadcasts the data URI's scheme-specific part is the package name,
                // and a null URI returns without logging.
                val packageName = intent.data?.schemeSpecificPart ?: return
                if (packageName.isEmpty()) {
                    return
                }
                Logger.i("HonorUpdateReceiver","MY_PHONE app replace packageName=${packageName}")
                if (packageName == "com.hihonor.phoneservice") {
                    //回调给外部
                    callback.invoke()
                }
            } catch (e: Throwable) {
                Logger.e("HonorUpdateReceiver","MY_PHONE onReceive error=${e}")
            }
        }
    }
}
