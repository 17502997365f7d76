/*
 * Adds a single integer count to whatever MemberModifiers declares.
 */
package unnamed

interface Countable :
    MemberModifiers {
    fun getCount(): Int
}
