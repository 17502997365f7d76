package unnamed

/** A service card's channel is its recommend source. */
typealias CardType2 = RecommendSource
