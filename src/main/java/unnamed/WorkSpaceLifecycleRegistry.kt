/*
 * Extends LifecycleRegistry so that adding and removing observers, handling events and setting the
 * state all run through BackgroundExecutor.runOnMain, with each call logged first. Outside
 * anonymous-log builds it also reads the parent's private observer map by reflection, and before
 * each state change it logs every observer's current state and the event that would move it toward
 * the new state.
 */
package unnamed

import android.annotation.SuppressLint

import androidx.arch.core.internal.FastSafeIterableMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.getObjectFiled

import java.lang.ref.WeakReference

@SuppressLint("RestrictedApi")
class WorkSpaceLifecycleRegistry(lifecycleOwner: LifecycleOwner) : LifecycleRegistry(lifecycleOwner) {
    @SuppressLint("RestrictedApi")
    var observerMapRef = if (!BuildConfigEx.isAnonLog()) {
        val mapField = getObjectFiled(this, LifecycleRegistry::class.java, "mObserverMap")
        WeakReference(mapField as? FastSafeIterableMap<LifecycleObserver, *>)
    } else null

    companion object {
        private const val TAG = "WorkSpaceLifecycleRegistry"
    }

    override fun addObserver(observer: LifecycleObserver) {
        Logger.d(TAG, "addObserver:$observer")
        BackgroundExecutor.runOnMain {
            super.addObserver(observer)
        }
    }

    override fun handleLifecycleEvent(event: Lifecycle.Event) {
        Logger.d(TAG, "handleLifecycleEvent:$event")
        BackgroundExecutor.runOnMain {
            super.handleLifecycleEvent(event)
        }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        Logger.d(TAG, "removeObserver:$observer")
        BackgroundExecutor.runOnMain {
            super.removeObserver(observer)
        }
    }

    override var currentState: Lifecycle.State
        get() = super.currentState
        set(state) {
        Logger.d(TAG, "setCurrentState:$state")
        observerMapRef?.get()?.forEach {
            try {
                val observerClz = Class.forName("androidx.lifecycle.LifecycleRegistry\$ObserverWithState")
                val observerState = getObjectFiled(it.value!!, observerClz, "mState") as Lifecycle.State
                val observer = getObjectFiled(it.value!!, observerClz, "mLifecycleObserver") as LifecycleEventObserver
                // Example: new state STARTED with an observer at CREATED gives upFrom(CREATED) =
                // ON_START; new state CREATED with an observer at RESUMED gives downFrom(RESUMED)
                // = ON_PAUSE; equal states give null. The event is only logged, never dispatched
                // here.
                val downFrom = if (state < observerState) Lifecycle.Event.downFrom(observerState) else if (state > observerState) Lifecycle.Event.upFrom(observerState) else null
                Logger.d(
                    TAG, "setCurrentState state:$observerState, observer:$observer, event:$downFrom,key:${it.key}"
                )
            } catch (t: Throwable) {
                // A reflection failure is logged for that observer and stops neither the loop nor
                // the state change.
                Logger.e(TAG,t)
            }
        }

        // Only an IllegalStateException that surfaces from the runOnMain call itself is caught and
        // logged.
        try {
            BackgroundExecutor.runOnMain {
                super.currentState = state
            }
        } catch (e: IllegalStateException) {
            Logger.e(TAG,e)
        }
    }
}
