/*
 * Wraps the bindDescription getter of DI.Key as a property reference shared through INSTANCE; get
 * casts its receiver, so any other type throws ClassCastException.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1

class BindDescriptionReference : PropertyReference1Impl(DI.Key::class.java, "bindDescription", "getBindDescription()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as DI.Key<*, *, *>).bindDescription
    }
    companion object {
        @JvmField
        val INSTANCE: KProperty1<*, *> = BindDescriptionReference()
    }
}
