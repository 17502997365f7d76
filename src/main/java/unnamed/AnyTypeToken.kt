/*
 * Subclassing TypeReference with Any lets Kodein keep the full type Any at runtime.
 */
package unnamed

import org.kodein.type.TypeReference

class AnyTypeToken : TypeReference<Any>()
