/*
 * A singleton type that renders itself as the keyword dynamic and has no nullability, arguments or
 * attributes.
 */
package unnamed

object DynamicType : SimpleTypeBase(false, emptyList(), TypeAttributes(emptyMap())) {

    override fun markAsDynamic(out: TypeBuilder): TypeBuilder {
        out.append("dynamic")
        return out
    }

    /**
     * Returning Nothing means this always throws, so the type can never be copied with new
     * attributes.
     */
    override fun copyWithAttributes(
        nullable: Boolean,
        annotations: List<AnnotationDescriptor>,
        tags: Map<TypedInfo<*>, Any>
    ): Nothing {
        throw UnsupportedOperationException("dynamic doesn't support copying")
    }

}
