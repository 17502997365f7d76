package unnamed

/** A category of the card shelf as its data source and floor name it: the [ServiceCategory]. */
typealias CardShelfItem = ServiceCategory
