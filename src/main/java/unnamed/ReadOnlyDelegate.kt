/*
 * Declares the getValue operator Kotlin calls for read-only delegated properties.
 */
package unnamed

import kotlin.reflect.KProperty

interface ReadOnlyDelegate<in T, out V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
