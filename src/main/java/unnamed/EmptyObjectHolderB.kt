/*
 * Empty concrete TypeToken2 subclass over nullable Any, adding no members.
 */
package unnamed

class EmptyObjectHolderB : TypeToken2<Any?>()
