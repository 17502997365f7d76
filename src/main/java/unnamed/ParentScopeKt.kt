package unnamed

/**
 * Creates a [SelectableDeferred] with an optional parent.
 *
 * @param parent the optional parent job.
 */
public fun <T> createScope(parent: Job? = null): SelectableDeferred<T> = SelectableDeferredImpl(parent)
