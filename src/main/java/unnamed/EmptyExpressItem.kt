/*
 * An empty TypeToken2 subclass for Any?, declaring no members of its own.
 */
package unnamed

class EmptyExpressItem : TypeToken2<Any?>()
