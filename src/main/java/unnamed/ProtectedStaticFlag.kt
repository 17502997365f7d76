/*
 * A protected_static visibility that delegates to Protected and shows a marked display name.
 */
package unnamed

object ProtectedStaticFlag : DescriptorVisibility("protected_static", true) {
    override val delegate: DescriptorVisibility
        get() = Visibilities.Protected
    override val internalDisplayName: String
        get() = "protected/*protected static*/"
}
