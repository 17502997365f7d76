/*
 * Declares a concrete TypeToken2 subtype fixed to Any, with no members.
 */
package unnamed

class FallbackObjectType : TypeToken2<Any>()
