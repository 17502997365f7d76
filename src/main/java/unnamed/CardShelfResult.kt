package unnamed

/** The card shelf's page answer as its data source names it: the [GuideResponse]. */
typealias CardShelfResult = GuideResponse
