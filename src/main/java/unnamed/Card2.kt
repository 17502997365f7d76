/*
 * Interface over ClassifierDescriptor adding class id, members, source and inline or value flags.
 */
package unnamed

interface Card2 : ClassifierDescriptor {
    val isInline: Boolean

    val classId: ClassId?

    val members: Collection<ClassMember>

    val isValue: Boolean

    val source: SourceElement?
}
