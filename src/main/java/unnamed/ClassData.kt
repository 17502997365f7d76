/*
 * Groups a protobuf class with its name resolver, metadata version and source element.
 */
package unnamed

data class ClassData(
    val nameResolver: NameResolver,
    val classProto: ProtoBuf.Class,
    val metadataVersion: BinaryVersion,
    val sourceElement: SourceElement
)
