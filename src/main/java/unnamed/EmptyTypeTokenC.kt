/*
 * Another empty TypeToken2 subclass typed on Any, adding no members.
 */
package unnamed

class EmptyTypeTokenC : TypeToken2<Any>()
