/*
 * Builds an ExternalLiveData that mirrors source for lifecycleOwner. When definedState returns a
 * non-null state, that state is used as the active threshold.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 带有源数据的liveData内部类自绑定
 * @param source LiveData<X> 源数据liveData
 * @param lifecycleOwner LifecycleOwner 宿主
 * @param definedState (() -> Lifecycle.State?)? 自定义state,为空或返回空时使用默认的state
 * @return LiveData<X> 返回liveData
 */
fun <X> observeWithSource(
    source: LiveData<X>,
    lifecycleOwner: LifecycleOwner,
    definedState: (() -> Lifecycle.State?)?
) : LiveData<X> {
    val extLiveData = object : ExternalLiveData<X>() {
        override fun observerActiveLevel(): Lifecycle.State {
            return definedState?.invoke() ?: super.observerActiveLevel()
        }
    }

    extLiveData.addSource(source, lifecycleOwner, object : Observer<X> {
        private var isFirst: Boolean = true
        override fun onChanged(t: X) {
            val cur = extLiveData.value
            // Only the first value and real changes get through. A null arriving while the current
            // value is null is dropped, and so is an equal value. A null arriving after a non-null
            // value passes, because cur != t.
            if (isFirst || cur == null && t != null || cur != null && cur != t) {
                isFirst = false
                extLiveData.value = t
            }
        }
    })

    return extLiveData
}
