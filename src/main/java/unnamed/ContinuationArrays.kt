package unnamed

import kotlin.coroutines.Continuation

/**
 * Shared empty [Continuation] array.
 */
@JvmField
val EMPTY: Array<Continuation<Unit>> = arrayOf()
