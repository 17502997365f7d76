/*
 * A BaseHolder specialised to hold a nullable value of any type.
 */
package unnamed

class ObjectBaseHolder : BaseHolder<Any?>()
