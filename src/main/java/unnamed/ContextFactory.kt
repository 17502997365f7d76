/*
 * Functional interface that turns a context of type C into a ContextResult.
 */
package unnamed

fun interface ContextFactory<in C> {

    fun create(context: C): ContextResult
}
