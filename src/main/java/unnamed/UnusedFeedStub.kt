/*
 * Declares an empty subclass of TypeToken2 with type argument Any; it adds no members.
 */
package unnamed

class UnusedFeedStub : TypeToken2<Any>() {

}
