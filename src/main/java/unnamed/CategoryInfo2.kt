package unnamed

/** The feed tab (id, name, strategy, version) under the name that the feed service, CategoryParam and the cover cards use. */
typealias CategoryInfo2 = TopTab
