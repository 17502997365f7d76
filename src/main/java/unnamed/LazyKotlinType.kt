/*
 * Defines a type whose delegate is computed once, on first access, through
 * storageManager.fetchLazily. Its refined copy wraps a new lazy computation.
 */
package unnamed

/**
 * 延迟计算的类型，computation 的结果由 storageManager 缓存
 */
class LazyKotlinType(
    private val storageManager: CacheFactory,
    private val computation: () -> AbstractTypeDescriptor
) : LazyTypeBase() {
    private val lazyValue = storageManager.fetchLazily(computation)

    override fun getDelegate(): AbstractTypeDescriptor = lazyValue()
    override fun isComputed(): Boolean = lazyValue.isValid()

    /**
     * The copy reruns computation inside its own lazy value and then refines the result.
     */
    override fun replaceAttributes(kotlinTypeRefiner: ConfigOption): LazyKotlinType =
        LazyKotlinType(storageManager) {
            kotlinTypeRefiner.refineType(computation())
        }
}
