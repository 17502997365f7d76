/*
 * Turns changes of a settings value into closed-board notifications for registered observers.
 * Constructing the dispatcher registers a ClosedStateObserver at once. On each change, that
 * observer stores the new flag in isHiBoardClosed and then calls dispatchClosedHiBoard, which
 * invokes onClosedHiBoard on every observer in the list. The companion's instance returns the one
 * object built by InstanceHolder.
 */
package com.hihonor.intelligent.base.support

import android.content.ContentResolver

import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback

import java.util.concurrent.CopyOnWriteArrayList

import unnamed.AppContext
import unnamed.SettingsSecureObserver2

class HiBoardClosedDispatcher : IHiBoardClosedDispatcher {

    companion object {
        private const val TAG = "HiBoardClosedDispatcher"

        private const val FROM_LAUNCHER_TO_HIBOARD_PIFLOW_STATE = "piflow_news_state"
        private const val FROM_LAUNCHER_TO_HIBOARD_PIFLOW_STATE_CLOSE = "false"

        val instance: HiBoardClosedDispatcher
            get() = InstanceHolder.getDispatcher()
    }

    /**
     * Iteration over a CopyOnWriteArrayList works on a snapshot, so observers can be added or
     * removed during a dispatch without a ConcurrentModificationException.
     */
    private val mObservers: CopyOnWriteArrayList<IHiBoardClosedObserver> by lazy {
        CopyOnWriteArrayList<IHiBoardClosedObserver>()
    }

    var isHiBoardClosed = false

    init {
        // Registration happens during construction, so settings changes are tracked from the
        // moment the shared instance is first accessed.
        registerCloseHiBoardState()
    }

    private fun registerCloseHiBoardState() {
        val contentResolver = AppContext.getGlobalContext().contentResolver
        // Listens on the "piflow_news_state" key, with "false" passed as the value this code names
        // the close state.
        ClosedStateObserver(this, contentResolver).register(
            FROM_LAUNCHER_TO_HIBOARD_PIFLOW_STATE,
            FROM_LAUNCHER_TO_HIBOARD_PIFLOW_STATE_CLOSE,
            null
        )
    }

    internal class ClosedStateObserver(
        private val dispatcher: HiBoardClosedDispatcher,
        contentResolver: ContentResolver
    ) : SettingsSecureObserver2<String>(contentResolver) {
        override fun onValueChanged(closed: Boolean) {
            // The flag is stored before dispatch so that observers reading isHiBoardClosed inside
            // onClosedHiBoard see the new value.
            dispatcher.isHiBoardClosed = closed
            dispatcher.dispatchClosedHiBoard()
        }
    }

    override fun dispatchClosedHiBoard() {
        if (mObservers.isEmpty()) {
            return
        }
        for (observer in mObservers) {
            observer.onClosedHiBoard()
        }
    }

    override fun registerObserver(observer: IHiBoardClosedObserver) {
        // Registering an observer that is already present is ignored, so each observer is notified
        // at most once per dispatch.
        if (mObservers.contains(observer)) {
            return
        }
        mObservers.add(observer)
    }

    override fun removeObserver(observer: IHiBoardClosedObserver) {
        if (!mObservers.contains(observer)) {
            return
        }
        mObservers.remove(observer)
    }

    override fun clearAllObserver() {
    }

    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
    }

    fun isClosedHiBoard(): Boolean {
        return false
    }

    private object InstanceHolder {
        private val instance: HiBoardClosedDispatcher = HiBoardClosedDispatcher()
        fun getDispatcher(): HiBoardClosedDispatcher {
            return instance
        }
    }

}
