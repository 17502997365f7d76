/*
 * Supplies a lazy DI container, resolved from the object and a context fetched only on first
 * access.
 */
package unnamed

import android.content.Context
import kotlin.reflect.KProperty
import org.kodein.di.DI

class ContextLazyDelegate(
    private val getContext: () -> Context
) : LazyPropertyProvider<Any?> {
    override fun provideLazy(
        obj: Any?,
        property: KProperty<*>?
    ): Lazy<DI> {
        return lazy { obj.resolveDi(getContext.invoke()) }
    }
}
