/*
 * Zero-argument function object that wraps the given AccessorProperty in a new PropertyGetter on
 * every invocation.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class StoreProvider(@JvmField val store: AccessorProperty<Any, Any, Any>) :
    Lambda<AccessorProperty.PropertyGetter<Any, Any, Any>>(0),
    () -> AccessorProperty.PropertyGetter<Any, Any, Any> {
    override fun invoke(): AccessorProperty.PropertyGetter<Any, Any, Any> {
        return AccessorProperty.PropertyGetter(store)
    }
}
