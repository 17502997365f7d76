/*
 * Captures the Any type as a Kodein type token by subclassing.
 */
package unnamed

import org.kodein.type.TypeReference

class ObjectModuleToken : TypeReference<Any>()
