/*
 * Supplies a Context property with a DI that is resolved from that Context on first access and
 * reused afterwards.
 */
package unnamed

import android.content.Context
import kotlin.reflect.KProperty

internal class ContextLazyDelegate2 : DiDelegateProvider<Context> {
    override fun provideDelegate(thisRef: Context, property: KProperty<*>?): Lazy<DI> {
        return lazy { thisRef.resolveDi(thisRef) }
    }
}
