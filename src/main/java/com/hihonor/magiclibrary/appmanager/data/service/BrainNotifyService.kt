/*
 * Logs notifications delivered through AbstractReceiverService: handleNotify logs the received
 * map, adds another log line when the map is null or empty, and takes no further action.
 */
package com.hihonor.magiclibrary.appmanager.data.service

import com.hihonor.brain.AbstractReceiverService
import com.hihonor.servicecore.utils.Logger

class BrainNotifyService : AbstractReceiverService() {
    companion object {
        private const val TAG = "BrainNotifyService"
    }

    override fun handleNotify(map: Map<String, Any>?) {
        Logger.i(
            TAG, "onNotify map=$map"
        )
        if (map.isNullOrEmpty()) {
            Logger.i(TAG, "brain notify suggest apps is null")
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.i(TAG, "onCreate")
    }
}
