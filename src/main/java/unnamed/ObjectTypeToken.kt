/*
 * A Kodein type reference for Any, the same as AnyTypeToken.
 */
package unnamed

import org.kodein.type.TypeReference

class ObjectTypeToken : TypeReference<Any>()
