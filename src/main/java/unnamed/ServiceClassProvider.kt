/*
 * Extends ClassContainer with a serviceClass property that exposes a Class object.
 */
package unnamed

interface ServiceClassProvider : ClassContainer {
    val serviceClass: Class<*>
}
