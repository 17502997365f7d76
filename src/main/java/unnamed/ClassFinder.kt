package unnamed

/**
 * Returns Kotlin JVM class for the given class id
 */
fun KotlinClassFinder.findKotlinClassByClassId(classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): KotlinJvmBinaryClass? =
    c(classId, jvmMetadataVersion)?.a()

/**
 * Returns Kotlin JVM class for the given Java class
 */
fun KotlinClassFinder.findKotlinClassByJavaClass(javaClass: JavaClass, jvmMetadataVersion: JvmMetadataVersion): KotlinJvmBinaryClass? =
    b(javaClass, jvmMetadataVersion)?.a()
