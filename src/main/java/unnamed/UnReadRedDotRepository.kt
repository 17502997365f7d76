package unnamed

/**
 * The launcher's unread numbers and red dots of the apps, keyed by BadgeRecord.getKey()
 * (RedDotOrUnReadNumberModule hands them to the folder strategies).
 */
interface UnReadRedDotRepository {
    /** Asks the launcher when the board slides in; other loads read what the last one kept. */
    suspend fun getUnReadNumberOrRedDot(isSlideIn: Boolean): Map<String, BadgeRecord>

    /**
     * Sets [appResource]'s badge from [records] (keyed by BadgeRecord.getKey(), which the app's
     * formatLabel gives, the exact class first, then the package-wide one): its red-dot flag
     * (1 shows the dot), the dot's colour and its unread number; an app with no record shows none.
     */
    fun updateRedDot(records: Map<String, BadgeRecord>, appResource: AppResource2) {
        val record = records[appResource.formatLabel(true)] ?: records[appResource.formatLabel(false)]
        appResource.setUserId(if (record != null) 1 else 0)
        appResource.setFolderIdValue(record?.dotColor?.toIntOrNull())
        appResource.setFolderIndex(record?.badgeNumber ?: 0)
    }
}
