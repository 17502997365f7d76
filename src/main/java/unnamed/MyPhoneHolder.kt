/*
 * Subclass of ObjectHolderBase fixed to type Any, adding no members.
 */
package unnamed

class MyPhoneHolder: ObjectHolderBase<Any>()
