/*
 * A MutableLiveData that sends each value set after an observe call to that observer once, and
 * does not replay the stored value to a newly attached lifecycle observer. Every lifecycle
 * observer gets a pending flag and an owner entry. setValue and postValue raise all flags. The
 * wrapper passed to LiveData only calls the real observer when it can clear its flag. Entries are
 * dropped on removal or when the owner is destroyed.
 */
package com.hihonor.shortplay.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends MutableLiveData<T> {
    /**
     * Keyed by the caller's observer, not the wrapper that LiveData holds. A flag goes true on
     * each new value and back to false once that value is delivered.
     */
    public final HashMap<Observer<? super T>, AtomicBoolean> pendingObservers = new HashMap<>();
    private final HashMap<Observer<? super T>, LifecycleOwner> observerOwners = new HashMap<>();

    private void onLifecycleEvent(Observer<? super T> observer, LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            synchronized (pendingObservers) {
                pendingObservers.remove(observer);
                observerOwners.remove(observer);
            }
        }
    }

    /**
     * compareAndSet makes delivery and the flag reset a single step, so one value reaches one
     * observer at most once. An observer with no entry gets nothing.
     */
    private void dispatchIfPending(Observer<? super T> observer, T value) {
        AtomicBoolean pending = pendingObservers.get(observer);
        if (pending != null && pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        // An observer added to a destroyed owner is not recorded, which matches LiveData ignoring
        // it.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        synchronized (pendingObservers) {
            // Starting at false means the value already stored, which LiveData replays to new
            // observers, is swallowed.
            pendingObservers.put(observer, new AtomicBoolean(false));
            observerOwners.put(observer, owner);
        }
        // The extra lifecycle observer exists only to drop this class's bookkeeping on destroy.
        lifecycle.addObserver((LifecycleEventObserver) (owner1, event) -> SingleLiveData.this.onLifecycleEvent(observer, owner1, event));
        super.observe(owner, value -> SingleLiveData.this.dispatchIfPending(observer, value));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        synchronized (pendingObservers) {
            // The observer itself, not a gating wrapper, is passed to LiveData, so its flag never
            // controls what it receives.
            pendingObservers.put(observer, new AtomicBoolean(false));
        }
        super.observeForever(observer);
    }

    @Override
    public void postValue(T value) {
        // The flags are raised when postValue is called, before the main thread delivers the
        // value.
        synchronized (pendingObservers) {
            for (AtomicBoolean pending : pendingObservers.values()) {
                pending.set(true);
            }
        }
        super.postValue(value);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        synchronized (pendingObservers) {
            pendingObservers.remove(observer);
            observerOwners.remove(observer);
        }
        super.removeObserver(observer);
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        synchronized (pendingObservers) {
            // Only observers recorded with this owner through observe are cleared; observeForever
            // entries have no owner.
            for (Iterator<Map.Entry<Observer<? super T>, LifecycleOwner>> it = observerOwners.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Observer<? super T>, LifecycleOwner> entry = it.next();
                if (entry.getValue() == owner) {
                    pendingObservers.remove(entry.getKey());
                    it.remove();
                }
            }
        }
        super.removeObservers(owner);
    }

    @Override
    public void setValue(T value) {
        // Flags are raised before the base class dispatches, because dispatchIfPending runs inside
        // super.setValue.
        for (AtomicBoolean pending : pendingObservers.values()) {
            pending.set(true);
        }
        super.setValue(value);
    }
}
