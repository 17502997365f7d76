/*
 * Exposes a value's type token widened to TypeToken<in Any> through an unchecked cast.
 */
package unnamed

import org.kodein.type.TypeToken

val TypedValue<*>.anyTypeToken: TypeToken<in Any>
    get() = anyType

@Suppress("UNCHECKED_CAST")
val TypedValue<*>.anyType: TypeToken<in Any>
    get() = type as TypeToken<in Any>
