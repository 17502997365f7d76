/*
 * LiveData extensions that route observe, observeForever and removeObserver through
 * MainThreadUtils.runOnMainThread. LiveData requires these calls on the main thread, so each
 * registration or removal happens inside that block.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnMain(owner: LifecycleOwner, observer: Observer<in T>) {
    MainThreadUtils.runOnMainThread {
        observe(owner, observer)
    }
}

fun <T> LiveData<T>.observeForeverOnMain(observer: Observer<in T>) {
    MainThreadUtils.runOnMainThread {
        observeForever(observer)
    }
}

fun <T> LiveData<T>.removeObserverOnMain(observer: Observer<in T>) {
    MainThreadUtils.runOnMainThread {
        removeObserver(observer)
    }
}
