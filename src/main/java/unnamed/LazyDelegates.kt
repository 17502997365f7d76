package unnamed

import kotlin.reflect.KProperty

/**
 * getValue operators that let read-only properties delegate to value providers.
 */
object LazyDelegates {

    /**
     * Every read of the delegated property calls invoke again. Nothing is cached.
     */
    operator fun <T> ValueCheck<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
        return invoke()
    }

    operator fun <T> ProvidingFunction<T?>.getValue(thisRef: Any?, property: KProperty<*>): T? {
        return invoke()
    }
}
