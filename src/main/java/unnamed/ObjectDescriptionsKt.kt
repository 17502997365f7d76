/*
 * Builds debug descriptions of objects from their class name and identity hash code in
 * hexadecimal.
 */
package unnamed

/**
 * Falls back to the class name when toString throws.
 */
internal fun Continuation<*>.describe(): String {
    return if (this is DispatchedContinuation<*>) {
        this.toString()
    } else {
        kotlin.runCatching { "$this@${hexAddress}" }
            .getOrElse { "${this::class.java.name}@${hexAddress}" }
    }
}

val Any.classSimpleName: String
    get() = this::class.java.simpleName

val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))
