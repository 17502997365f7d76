/*
 * Builds a flexible type from two bounds. For the "kotlin.jvm.PlatformType" id, it picks
 * FlexibleTypeImpl or KotlinTypeFactory depending on the proto's upper bound extension. Any other
 * id becomes an error type that records the id and both bounds as text.
 */
package unnamed

object FlexibleTypeFactory : FlexibleTypeDeserializer {
    override fun flexibleType(
        proto: ProtoType,
        flexibleId: String,
        lowerBound: FlexibleType2,
        upperBound: FlexibleType2
    ) =
        when (flexibleId) {
            "kotlin.jvm.PlatformType" -> if (proto.hasExtension(JvmProtoExtensions.flexibleUpperBound)) {
                // java 中的平台类型
                FlexibleTypeImpl(lowerBound, upperBound)
            } else {
                KotlinTypeFactory.flexibleType(lowerBound, upperBound)
            }
            else -> ConstantFactory.createErrorType(
                ConstantErrorKind.ERROR_FLEXIBLE_TYPE,
                flexibleId,
                lowerBound.toString(),
                upperBound.toString()
            )
        }
}
