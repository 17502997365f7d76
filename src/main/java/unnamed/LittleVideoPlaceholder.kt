/*
 * Declares an empty subclass fixing TypeToken3's type argument to Any.
 */
package unnamed

class LittleVideoPlaceholder : TypeToken3<Any>()
