/*
 * Declares a holder type fixed to Any that adds no members to TypeHolder.
 */
package unnamed

class PlaceholderHolder : TypeHolder<Any>()
