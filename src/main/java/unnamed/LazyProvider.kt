/*
 * Builds property delegates whose value is computed by get on first access, from a context and the
 * property name.
 */
package unnamed

import org.kodein.type.TypeToken

class LazyProvider<V>(
    private val trigger: StateRegistry?,
    val originalContext: TypedValue3<*>,
    private val get: (TypedValue3<*>, String) -> V
) {

    operator fun provideDelegate(thisRef: Any?, prop: PropertyDescriptor<*>): Lazy<V> {
        val lazyValue = lazy {
            // The identity check means the context is rebuilt from thisRef's type only when there
            // is a receiver and the shared any-context was given.
            val context = if (thisRef == null || originalContext !== DiBinder.anyContext<Any>()) originalContext
            else TypedValue3.of(KodeinTypeFactory.typeOf(thisRef) as TypeToken<in Any>, thisRef)

            get.invoke(context, prop.name)
        }
        // 登记到触发器中
        trigger?.items?.add(lazyValue)
        return lazyValue
    }

}
