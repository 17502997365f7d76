/*
 * Subclasses Kodein's TypeReference to capture Any as a reusable type token.
 */
package unnamed

import org.kodein.type.TypeReference

class AnyTypeToken : TypeReference<Any>()
