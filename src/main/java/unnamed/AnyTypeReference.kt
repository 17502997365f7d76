package unnamed

import org.kodein.type.TypeReference

/**
 * Kodein type reference for [Any].
 */
class AnyTypeReference : TypeReference<Any>()
