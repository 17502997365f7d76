/*
 * Keeps weak references to AdActionViews and forwards the host's pause and resume events to them.
 * state records the last event, so a view registered while the host is resumed gets onResume at
 * once. Views that have been garbage-collected are removed from the list during each dispatch.
 * Registering never keeps a view alive.
 */
package com.hihonor.feed.widget.ad

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

internal class AdLifecycleManager : DefaultLifecycleObserver {

    private val viewList: ArrayList<WeakReference<AdActionView>> = ArrayList()
    private var state: Lifecycle.State = Lifecycle.State.INITIALIZED


    fun registerAdActionView(adActionView: AdActionView) {
        adActionView.reset()
        // RESUMED is the highest State, so this holds only between onResume and the next onPause.
        if (state >= Lifecycle.State.RESUMED) {
            adActionView.onResume()
        }
        viewList.add(WeakReference(adActionView))
    }



    override fun onPause(owner: LifecycleOwner) {
        Logger.d("AdLifecycleManager", "onPause")
        // Dropping back to STARTED stops later registrations from being resumed straight away.
        state = Lifecycle.State.STARTED
        val iterator: MutableIterator<WeakReference<AdActionView>> = viewList.iterator()
        while (iterator.hasNext()) {
            val listenerWeakReference: WeakReference<AdActionView> = iterator.next()
            val listener: AdActionView? = listenerWeakReference.get()
            // The view was collected, so its reference is removed from the list in place.
            if (listener == null) {
                iterator.remove()
                continue
            }
            listener.onPause()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.d("AdLifecycleManager", "onResume")
        state = Lifecycle.State.RESUMED
        val iterator: MutableIterator<WeakReference<AdActionView>> = viewList.iterator()
        while (iterator.hasNext()) {
            val listenerWeakReference: WeakReference<AdActionView> = iterator.next()
            val listener: AdActionView? = listenerWeakReference.get()
            if (listener == null) {
                iterator.remove()
                continue
            }
            listener.onResume()
        }
    }

    companion object
}
