/*
 * Joins the annotation, modifier and naming contracts and adds access to a presenter descriptor.
 */
package unnamed

interface ContainerPresenter : AnnotatedDeclaration, MemberModifiers, NamedEntity {
    fun getPresenter(): ClassDescriptor2
}
