package unnamed

import kotlin.reflect.KProperty
import org.kodein.di.DI

/**
 * Provides a [Lazy] [DI] for a delegated property.
 *
 * @param T The type of the object containing the delegated property.
 */
interface LazyPropertyProvider<in T : Any> {

    /**
     * Provides a [Lazy] delegate for the [DI] associated with the given property.
     *
     * @param thisRef The instance of the object containing the property.
     * @param property The [KProperty] of the property being accessed, or null.
     * @return A [Lazy] delegate that yields the [DI].
     */
    fun provideLazy(thisRef: T, property: KProperty<*>?): Lazy<DI>
}
