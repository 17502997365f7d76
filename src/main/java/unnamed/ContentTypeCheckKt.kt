/*
 * Tells whether a type descriptor's specification is a SpecialContentType.
 */
package unnamed

val AbstractTypeDescriptor.hasSpecialContent: Boolean
    get() = specification is SpecialContentType
