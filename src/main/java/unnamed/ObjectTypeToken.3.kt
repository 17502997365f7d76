/*
 * A TypeToken subclass that fixes its type argument to Any.
 */
package unnamed

class ObjectTypeToken: TypeToken<Any>()
