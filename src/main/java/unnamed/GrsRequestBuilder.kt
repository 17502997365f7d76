package unnamed

/** The privacy screens' name for the GRS service client (GrsManagerService2: getServiceUrl(request)). */
typealias GrsRequestBuilder = GrsManagerService2
