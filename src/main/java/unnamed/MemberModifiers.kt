/*
 * A declaration that also exposes its visibility and its abstract, final and static flags.
 */
package unnamed

interface MemberModifiers : Declaration {
    val visibility: DescriptorVisibility

    val isAbstract: Boolean

    val isFinal: Boolean

    val isStatic: Boolean
}
