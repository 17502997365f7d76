package unnamed

/** The permanent cards' frequency-control store, as the use cases inject it: [PermanentCardStore]. */
typealias CardFreqCtrlRepository = PermanentCardStore
