/*
 * Exposes a string table, an optional descriptor, and name and type tables.
 */
package unnamed

interface MetadataProvider : Visitable, DescriptorElement {

    val sourceElement: StringTable

    val classDescriptor: Summarizable?

    val nameResolver: NameTable

    val typeTable: TypeTableWrapper
}
