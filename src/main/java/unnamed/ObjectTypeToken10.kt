/*
 * Captures the generic type Any as a Kodein TypeReference for lookups.
 */
package unnamed

import org.kodein.type.TypeReference

internal class ObjectTypeToken10 : TypeReference<Any>()
