package unnamed

/**
 * An app or folder icon view of the resource library that opens its app, as BaseAppResourceView and
 * the folder animations name it: the library's AppResourceHost.
 */
typealias CardJumpView = AppResourceHost
