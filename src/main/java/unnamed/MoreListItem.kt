package unnamed

/** A service of the card shelf's "more" list: the [Service]. */
typealias MoreListItem = Service
