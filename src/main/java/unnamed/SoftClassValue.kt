/*
 * Caches a per-class computed value, held only through a soft reference.
 */
package unnamed

import java.lang.ref.SoftReference

internal class SoftClassValue<V>(@JvmField val compute: (Class<*>) -> V) :
    ClassValue<SoftReference<V>>() {
    override fun computeValue(type: Class<*>): SoftReference<V> =
        SoftReference(compute(type))
}
