/*
 * Read-only property delegate on a TypedRegistry: it passes its ID to RegistryDelegate and answers
 * each read with extract on the owning registry.
 */
package unnamed

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 委托类
 * @param ID 注册的ID
 */
class PropertyDelegate<K : Any, V : Any, T : V>(
    ID: Int
) : TypedRegistry.RegistryDelegate<K, V, T>(ID), ReadOnlyProperty<TypedRegistry<K, V>, V?> {

    override fun getValue(thisRef: TypedRegistry<K, V>, property: KProperty<*>): T? {
        return extract(thisRef)
    }
}
