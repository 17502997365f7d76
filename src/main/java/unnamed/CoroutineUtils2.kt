/*
 * Turns a failure while creating a main dispatcher from a card factory into a
 * MissingDispatcherException value, carrying the cause and the factory type, which isMissing
 * detects through immediate.
 */
package unnamed

private val DISABLED_PLACEHOLDER = true

/**
 * The flag is true, so the first branch runs and the error is returned as a value, not thrown.
 */
fun wrapError(cause: Throwable? = null, errorHint: String? = null) = if (DISABLED_PLACEHOLDER) {
    MissingDispatcherException(cause, errorHint)
} else {
    cause?.let { throw it }
    missingMainDispatcher()
}

fun CardFactoryBase.loadDispatcher(
    providers: List<CardFactoryBase>
): MainDispatcherBase = try {
    createCard(providers)
} catch (e: Throwable) {
    wrapError(e, this.type)
}

fun MainDispatcherBase.isMissing(): Boolean = immediate is MissingDispatcherException

fun missingMainDispatcher(): Nothing =
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
            "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
