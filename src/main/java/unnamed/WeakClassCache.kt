/*
 * Caches one computed value per class. visitClass reads the stored reference for the class; if it
 * holds nothing, it removes the entry and reads again, and if that is still empty it returns
 * compute(key).
 */
package unnamed

class WeakClassCache<V : Any>(compute: (Class<*>) -> V) : ClassResultVisitor<V>() {
    @Volatile
    private var weakCache: SoftClassValue<V> = SoftClassValue(compute)

    override fun visitClass(key: Class<*>): V {
        val weakMap = weakCache
        weakMap[key].get()?.apply {
            return@visitClass this
        }
        weakMap.remove(key)
        weakMap[key].get()?.apply {
            return@visitClass this
        }
        return weakMap.compute(key)
    }
}
