/*
 * Extends ClassMember with an accessor that returns this member's Card2 value.
 */
package unnamed

interface AnnotatedMember : ClassMember {
    fun getAnnotation(): Card2
}
