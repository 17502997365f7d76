/*
 * Routes receiver registration and asynchronous broadcast sending onto one shared background
 * HandlerThread, which is created lazily on first use. Callers may pass their own Handler for
 * registration, and sends posted to the thread run in order.
 */
package com.hihonor.servicecore.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

object BroadcastUtils {

    private const val TAG = "BroadcastUtils"

    /**
     * The thread is started before its looper is read and is never quit.
     */
    private val receiverHandler: Handler by lazy {
        HandlerThread("BroadcastThread").run {
            start()
            return@run Handler(looper)
        }
    }

    fun registerReceiverWithHandler(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        broadcastPermission: String? = null,
        scheduler: Handler? = null,
    ) {
        // From API 34 on, registration must state an export flag, and this call passes
        // RECEIVER_EXPORTED. A null scheduler falls back to the shared thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(
                receiver,
                filter,
                broadcastPermission,
                scheduler ?: receiverHandler,
                Context.RECEIVER_EXPORTED,
            )
        } else {
            context.registerReceiver(
                receiver,
                filter,
                broadcastPermission,
                scheduler ?: receiverHandler,
            )
        }
    }

    fun getBroadcastHandler(): Handler = receiverHandler

    /**
     * Sends through serviceCoreGlobalContext, not through a caller's context.
     */
    fun sendAsyncBroadcast(intent: Intent, receiverPermission: String) {
        receiverHandler.post {
            Logger.d(TAG, "send broadcast intent = $intent")
            serviceCoreGlobalContext.sendBroadcast(intent, receiverPermission)
        }
    }
}
