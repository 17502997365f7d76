package unnamed

/** A service of the card shelf as its repository and floor name it: the [Service]. */
typealias ServiceItem = Service
