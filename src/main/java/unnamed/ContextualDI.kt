/*
 * Wraps a CardFactoryExtension and forwards every resolve, scope and DI lookup to it, while
 * exposing the DI context value as the typed context C. createSelfScope builds a new wrapper
 * around the SelfValueType scope and carries over the same key and override level.
 */
package unnamed

internal open class ContextualDI<C : Any, in A : Any, out T : Any>(
    private val directDI: CardFactoryExtension,
    private val key: DI.Key<C, A, T>,
    private val overrideLevel: Int
) : CardFactoryExtension, ContextAware<C> {

    /**
     * Unchecked cast, so callers must make sure the context value really is a C.
     */
    @Suppress("UNCHECKED_CAST")
    override val context: C
        get() = getDirectDi().di.diContext.value as C

    override fun createSelfScope(): ContextAware<C> {
        return ContextualDI(getDirectDi().scopeFor(SelfValueType), key, overrideLevel)
    }

    override val di: DI
        get() = directDI.di

    override fun <T : Any> resolve(type: InstanceType<T>, tag: Any?): T {
        return directDI.resolve(type, tag)
    }

    override fun <T : Any> resolveOrNull(type: InstanceType<T>, tag: Any?): T? {
        return directDI.resolveOrNull(type, tag)
    }

    override fun getDirectDi(): CardFactoryExtension {
        return directDI
    }

    override fun scopeFor(context: ScopeContext<*>): CardFactoryExtension {
        return directDI.scopeFor(context)
    }

    override fun getDiInstance(): DI {
        return directDI.diInstance
    }
}
