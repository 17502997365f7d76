/*
 * A concrete subclass of TypeToken whose type argument is fixed to Any?.
 */
package unnamed

class DefaultObjectHolder : TypeToken<Any?>()
