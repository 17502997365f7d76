package unnamed

/** The ad data of an ad the news detail page shows, as its ad callbacks name it. */
typealias AdInfo = MediaAdData
