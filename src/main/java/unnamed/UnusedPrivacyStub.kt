/*
 * Declares an empty subclass of TypeToken2 with type argument Any; it adds no members.
 */
package unnamed

class UnusedPrivacyStub : TypeToken2<Any>() {

}
