/*
 * b and c find a provider in the container by a key built from the context, the type and the tag,
 * then invoke it; c gives null when no provider is found, and overriding g changes the container
 * every lookup uses.
 */
package unnamed

import org.kodein.di.internal.DIContainerImpl

abstract class AbstractDiAware(
    private val container: ij1,
    private val context: pj1<*>
) : b52 {

    override fun <T> b(type: wla<T>, tag: Any?): T {
        val key = ug1.f(context.a(), wla.b(), type, tag)
        return g().d(key, context.value).invoke()
    }

    override fun <T : Any> c(type: wla<T>, tag: Any?): T? {
        val key = ug1.f(context.a(), wla.b(), type, tag)
        return g().f(key, context.value)?.invoke()
    }

    override fun d(): b52 = this

    override fun e(context: pj1<*>): b52 = f52(g(), context)

    override fun f(): ug1 = sj1(g() as DIContainerImpl).f(context)

    open fun g(): ij1 = container
}
