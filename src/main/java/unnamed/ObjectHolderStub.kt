/*
 * An empty TypeToken2 subclass that fixes its type argument to Any.
 */
package unnamed

class ObjectHolderStub : TypeToken2<Any>()
