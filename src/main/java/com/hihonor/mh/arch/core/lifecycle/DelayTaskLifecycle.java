/*
 * Ties Runnables posted to the main-thread Handler to a LifecycleOwner. When the owner reaches
 * ON_DESTROY, each Runnable held in pendingTasks is removed from that Handler and the list is
 * cleared, so none of them runs afterwards. The destroyed flag records whether that point has
 * passed.
 */
package com.hihonor.mh.arch.core.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class DelayTaskLifecycle implements LifecycleEventObserver {
    public boolean destroyed;
    public final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * The holder defers creating the main-looper Handler until getMainHandler first touches it.
     * Class initialization makes that creation happen once.
     */
    public static class MainHandlerHolder {
        public static Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.mainHandler;
    }

    public DelayTaskLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(this);
        // The state is checked after adding the observer, so an owner that is already destroyed
        // marks this instance destroyed at once.
        this.destroyed = lifecycle.getCurrentState() == Lifecycle.State.DESTROYED;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            this.destroyed = true;
            for (Runnable runnable : this.pendingTasks) {
                if (runnable != null) {
                    getMainHandler().removeCallbacks(runnable);
                }
            }
            this.pendingTasks.clear();
            // Stopping observation here means no later event reaches this instance.
            source.getLifecycle().removeObserver(this);
        }
    }
}
