/*
 * Returns the provider's state if it is a MetadataVersion, otherwise MetadataVersion.INSTANCE.
 */
package unnamed

fun CardStateProvider.resolveStateValue(): MetadataVersion {
    val state = getState()
    return state as? MetadataVersion ?: MetadataVersion.INSTANCE
}
