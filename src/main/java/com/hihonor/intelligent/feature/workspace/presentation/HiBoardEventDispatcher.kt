/*
 * Sends overlay open and close events and key events to registered board event observers. Each
 * instance owns its own list. Registration skips observers that are already present and removal
 * skips absent ones. Every dispatch only logs when the list is empty.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.view.KeyEvent
import com.hihonor.intelligent.contract.base.IHiBoardEventDispatcher
import com.hihonor.intelligent.contract.base.IHiBoardEventObserver
import com.hihonor.servicecore.utils.LogUtils

class HiBoardEventDispatcher : IHiBoardEventDispatcher {

    /**
     * Created lazily; membership uses equals, so an observer is held at most once and is notified
     * once per event.
     */
    private val mObservers: MutableList<IHiBoardEventObserver> by lazy { ArrayList<IHiBoardEventObserver>() }

    override fun registerObserver(observer: IHiBoardEventObserver) {
        when {
            mObservers.contains(observer) -> {
                LogUtils.d("Observer exist")
            }

            else -> {
                mObservers.add(observer)
            }
        }
    }

    override fun removeObserver(observer: IHiBoardEventObserver) {
        when {
            mObservers.contains(observer).not() -> {
                LogUtils.d("Observer not exist")
            }

            else -> {
                mObservers.remove(observer)
            }
        }
    }

    override fun dispatchCloseOverlayEvent() {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                // Observers are notified in registration order.
                mObservers.forEach { it.onCloseOverlay() }
            }
        }
    }

    override fun dispatchOpenOverlayEvent() {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                mObservers.forEach { it.onOpenOverlay() }
            }
        }
    }

    /**
     * 分发按键事件
     */
    override fun dispatchKeyEvent(event: KeyEvent) {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                // The same KeyEvent object goes to every observer in registration order, and the
                // dispatcher does not check whether any observer handled it.
                mObservers.forEach { it.onKeyEvent(event) }
            }
        }
    }
}
