/*
 * Kodein type token for a nullable Any, capturing the type by subclassing.
 */
package unnamed

import org.kodein.type.TypeReference

class ObjectTypeToken6 : TypeReference<Any?>()
