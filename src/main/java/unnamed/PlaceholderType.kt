/*
 * Subclasses TypeToken2 with Any as its type argument and adds no members.
 */
package unnamed

class PlaceholderType : TypeToken2<Any>() {
}
