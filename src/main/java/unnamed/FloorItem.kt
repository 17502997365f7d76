package unnamed

/** A floor's card item, as the floor view factories take it: the card info of [CardInfo4]. */
typealias FloorItem = CardInfo4

/** A floor's card view factory: [FloorViewDelegate]. */
typealias FloorListener = FloorViewDelegate
