/*
 * Base for named visibilities: toString gives the name, compareLevel defers to VisibilityOrder,
 * and normalize returns itself unless overridden.
 */
package unnamed

abstract class DescriptorVisibility(
    open val name: String,
    val isVisibleOutside: Boolean
) {
    final override fun toString(): String = name

    open fun compareLevel(visibility: DescriptorVisibility): Int? {
        return VisibilityOrder.compare(this, visibility)
    }

    open fun normalize(): DescriptorVisibility = this

}
