/*
 * Looks up a class by its ClassId, using the metadata version from the deserializer's
 * configuration. It returns null when no class is found; otherwise it returns the class data read
 * by the deserializer.
 */
package unnamed

class DeserializedClassResolver(
    private val kotlinClassFinder: KotlinClassFinder,
    private val deserializedDescriptorResolver: DeserializedDescriptorResolver,
) : ClassResolver {
    override fun resolveClass(classId: ClassId): ClassData? {
        val kotlinClass =
            kotlinClassFinder.findKotlinClassByClassId(
                classId,
                jvmMetadataVersion = jvmMetadataVersionOf(
                    deserializedDescriptorResolver.components().configuration()
                )
            ) ?: return null
        assert(kotlinClass.classId == classId)
        return deserializedDescriptorResolver.readClassData(kotlinClass)
    }
}
