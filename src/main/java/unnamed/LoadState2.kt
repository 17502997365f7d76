package unnamed

/** The preload state of a service icon, under the name that the icon cards use. */
typealias LoadState2 = PreloadState
