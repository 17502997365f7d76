package unnamed

/** The job that loads the permanent card sets, under the name that the card managers use. */
typealias LoadPermanentCardSetJobInfo = LoadPermanentCardSetAndPostDataJobInfo
