package unnamed

/** The unread-number/red-dot row (table unread_number_reddot), under the name its DAO and database give it. */
typealias UnreadBadgeEntity = UnReadNumberOrRedDotEntity
