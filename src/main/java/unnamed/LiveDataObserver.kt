package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes LiveData without a lifecycle owner: the observer stays until it is removed. LiveData
 * takes and drops observers on the main thread only, and callers also come from workers (a
 * singleton built on first use there, as the quick-app row's remote request builds its config
 * manager), so a call from another thread is posted to the main thread.
 */
object LiveDataObserver {

    @JvmStatic
    fun <T> observeForever(liveData: LiveData<T>, observer: Observer<in T>) {
        MainThreadHelper.runOnMain { liveData.observeForever(observer) }
    }

    @JvmStatic
    fun <T> observe(liveData: LiveData<T>, observer: Observer<in T>) = observeForever(liveData, observer)

    @JvmStatic
    fun <T> register(liveData: LiveData<T>, observer: Observer<in T>) = observeForever(liveData, observer)

    /** Removes [observer] first, so that it is registered once and gets the current value again. */
    @JvmStatic
    fun <T> reobserve(liveData: LiveData<T>, observer: Observer<in T>) {
        MainThreadHelper.runOnMain {
            liveData.removeObserver(observer)
            liveData.observeForever(observer)
        }
    }

    @JvmStatic
    fun <T> removeObserver(liveData: LiveData<T>, observer: Observer<in T>) {
        MainThreadHelper.runOnMain { liveData.removeObserver(observer) }
    }

    @JvmStatic
    fun <T> unregister(liveData: LiveData<T>, observer: Observer<in T>) = removeObserver(liveData, observer)
}
