package unnamed

/**
 * An app resource that changed in the background, with the source that changed it: a folder
 * container's update job finds the app among its items and updates it.
 */
data class ResourceUpdatePayload(val tag: String?, val appResource: AppResource) : GenericMarker<AppResource>
