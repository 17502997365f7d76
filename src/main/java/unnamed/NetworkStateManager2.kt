package unnamed

/** The express pages' network state, under the name that they use. */
typealias NetworkStateManager2 = NetworkStateManager
