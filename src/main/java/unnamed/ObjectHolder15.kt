/*
 * An empty subclass that binds TypeToken2's type parameter to Any?.
 */
package unnamed

class ObjectHolder15 : TypeToken2<Any?>() {
}
