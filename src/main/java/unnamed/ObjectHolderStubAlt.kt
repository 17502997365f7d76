/*
 * An empty TypeToken2 subclass, also with the type argument Any.
 */
package unnamed

class ObjectHolderStubAlt : TypeToken2<Any>()
