/*
 * Exposes a fixed DescriptorVisibility as ContentItem state, titled by its name and unwrapped from
 * its normalized form.
 */
package unnamed

abstract class DelegatingDescriptor(private val delegate: DescriptorVisibility) : ContentItem() {
    override val state: DescriptorVisibility
        get() = delegate

    override val title: String
        get() = state.name

    override val unwrap: ContentItem
        get() = ContentItems.toDescriptorVisibility(state.normalize())
}
