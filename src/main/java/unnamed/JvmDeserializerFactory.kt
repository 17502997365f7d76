/*
 * Builds a b60 from the module, class and storage arguments, then calls N with the metadata
 * version before returning it.
 */
package unnamed

fun createClassDeserializer(
    module: cm6,
    notFoundClasses: d17,
    storageManager: cw9,
    kotlinClassFinder: aj5,
    jvmMetadataVersion: se5,
): b60 {
    return b60(module, notFoundClasses, storageManager, kotlinClassFinder).apply {
        N(jvmMetadataVersion)
    }
}
