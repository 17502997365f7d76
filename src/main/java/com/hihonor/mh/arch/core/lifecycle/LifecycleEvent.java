/*
 * Runs Runnables in response to the lifecycle events of an observed owner or Lifecycle. On each
 * event it first runs every Runnable in pendingCallbacks, then the Runnables registered in
 * eventCallbacks under that event. On ON_DESTROY it marks itself destroyed, stops observing and
 * clears the per-event map, while pendingCallbacks is left as it is.
 */
package com.hihonor.mh.arch.core.lifecycle;

import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LifecycleEvent implements LifecycleEventObserver {
    /**
     * volatile, so a thread other than the one that delivers lifecycle events sees the flag once
     * it is set.
     */
    public volatile boolean destroyed;
    public final Map<Lifecycle.Event, List<Runnable>> eventCallbacks;
    public final List<Runnable> pendingCallbacks;
    public final String tag;

    public LifecycleEvent() {
        this.tag = LifecycleEvent.class.getSimpleName();
        this.eventCallbacks = new ArrayMap<>();
        this.pendingCallbacks = new ArrayList<>();
        this.destroyed = false;
    }

    public LifecycleEvent(@NonNull LifecycleOwner lifecycleOwner) {
        this();
        observeOwner(lifecycleOwner);
    }

    public void observeLifecycle(@NonNull Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void observeOwner(@NonNull LifecycleOwner lifecycleOwner) {
        observeLifecycle(lifecycleOwner.getLifecycle());
    }

    /**
     * A Throwable from one Runnable is logged with its message and skipped, so the later Runnables
     * in the same list still run.
     */
    public final void runAll(Iterator<Runnable> iterator) {
        while (iterator.hasNext()) {
            try {
                iterator.next().run();
            } catch (Throwable e) {
                Log.w(this.tag, e.getMessage());
            }
        }
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        // Nothing in this method removes pending callbacks after they run, so each one runs again
        // on every later event.
        if (!this.pendingCallbacks.isEmpty()) {
            runAll(this.pendingCallbacks.iterator());
        }
        for (Map.Entry<Lifecycle.Event, List<Runnable>> entry : this.eventCallbacks.entrySet()) {
            if (event == entry.getKey()) {
                runAll(entry.getValue().iterator());
            }
        }
        // Cleanup comes after the callbacks, so Runnables registered for ON_DESTROY still run
        // before the map is cleared.
        if (Lifecycle.Event.ON_DESTROY == event) {
            this.destroyed = true;
            lifecycleOwner.getLifecycle().removeObserver(this);
            this.eventCallbacks.clear();
        }
    }
}
