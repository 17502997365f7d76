/*
 * Android bound service that logs bind and unbind calls and returns one shared NotifyStub to every
 * client that binds.
 */
package com.hihonor.hiboard.cardstack.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.hihonor.servicecore.utils.Logger
import unnamed.NotifyStub

class HiBoardNotifyService : Service() {

    companion object {
        private const val TAG = "HiBoardNotifyService"
    }

    /**
     * Built once for each service instance with the service itself as its argument, so every bind
     * receives this same object.
     */
    private val binder = NotifyStub(this)

    override fun onBind(intent: Intent): IBinder {
        Logger.d(TAG, "onBind")
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.d(TAG, "onUnbind")
        return super.onUnbind(intent)
    }
}
