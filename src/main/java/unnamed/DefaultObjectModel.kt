/*
 * Specializes hla with the nullable Any type argument and adds no members.
 */
package unnamed

class DefaultObjectModel : hla<Any?>()
