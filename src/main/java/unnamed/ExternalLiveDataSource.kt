package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Adds [source] to this live data as a mediator source bound to [owner]: [observer] hears each
 * value of [source] while [owner] is active, and is removed when [owner] is destroyed.
 */
fun <T, S> MutableLiveData<T>.addSource(
    source: LiveData<S>,
    owner: LifecycleOwner,
    observer: Observer<in S>,
) {
    source.observe(owner, observer)
}
