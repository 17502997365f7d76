package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// LiveData's observe calls, made on the main thread (inline there, else posted), as LiveData needs.

fun <T> LiveData<T>.safeObserve(owner: LifecycleOwner, observer: Observer<in T>) {
    MainThreadUtils.runOnMainThread { observe(owner, observer) }
}

fun <T> LiveData<T>.safeObserveForever(observer: Observer<in T>) {
    MainThreadUtils.runOnMainThread { observeForever(observer) }
}

fun <T> LiveData<T>.safeRemoveObserver(observer: Observer<in T>) {
    MainThreadUtils.runOnMainThread { removeObserver(observer) }
}
