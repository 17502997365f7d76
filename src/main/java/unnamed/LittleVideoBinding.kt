package unnamed

/** The little-video row's binding under the name that the channel adapters use. */
typealias LittleVideoBinding = ItemLittleVideoCardListBinding
