package unnamed

/** The fixed icon size that several places share (the search box's show animation reads it so). */
typealias IconDimens = CardDimensions
