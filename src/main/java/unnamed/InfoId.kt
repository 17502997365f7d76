package unnamed

/** The feed item id under the name that the feed pages, the dislike events and the info card use: an [InfoIdJson]. */
typealias InfoId = InfoIdJson
