package unnamed

/**
 * Read-only view: no member here adds or removes bindings, so callers can only search the registry
 * or read its current contents.
 */
interface DependencyRegistry {
    /**
     * Searches the registered bindings matching the given [search].
     *
     * @return triples of the matching [DI.Ref], the [TreeBinding]s registered for it and its [Converter].
     */
    fun findFactories(search: BindingSearch): List<Tuple3<DI.Ref<*, *, *>, List<TreeBinding<*, *, *>>, Converter<*, *>>>

    /**
     * Searches the [TreeBinding]s registered for the given request [key].
     *
     * @return triples of [DI.Ref], [TreeBinding] and [Converter].
     */
    fun <C, A, T> find(
        key: DI.Ref<in C, in A, out T>,
        overrideLevel: Int = 0,
        all: Boolean = false
    ): List<Tuple3<DI.Ref<Any, A, T>, TreeBinding<Any, A, T>, Converter<C, Any>>>

    /**
     * Searches the [TreeBinding]s registered for the given [key], or `null` if none is found.
     *
     * @return a triple of [DI.Ref], its [TreeBinding]s and [Converter].
     */
    fun <C, A, T> getSingleBinding(key: DI.Ref<in C, in A, out T>): Tuple3<DI.Ref<Any, A, T>, List<TreeBinding<Any, A, T>>, Converter<C, Any>>?

    /**
     * The registered bindings, keyed by [DI.Ref].
     */
    val allBindings: Map<DI.Ref<*, *, *>, List<TreeBinding<*, *, *>>>

    val instanceRecords: List<Converter<*, *>>

    /**
     * The scope list.
     */
    val scopeList: List<ProviderFactory>
}
