/*
 * Empty subclass of TypeToken2 that fixes its type argument to Any and adds no members.
 */
package unnamed

class ObjectHolder8 : TypeToken2<Any>() {
}
