/*
 * A second Kodein TypeReference subclass that captures Any, shaped the same as AnyTypeToken.
 */
package unnamed

import org.kodein.type.TypeReference

class ObjectTypeToken : TypeReference<Any>()
