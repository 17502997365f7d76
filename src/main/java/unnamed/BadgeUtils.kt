package unnamed

/**
 * Which badge an app icon of the library shows. The app resource carries the launcher's badge
 * state: its red-dot flag ([AppResource2.getUserId], 1 shows the dot), the dot's colour
 * ([AppResource2.getFolderIdValue]), its unread number ([AppResource2.getSortOrder], which the
 * badge drawers print) and the profile it is installed for ([AppResource2.getTypeCode], 0 for
 * the main user).
 */
object BadgeUtils {
    /** An app cloned into another profile than the main user's, which shows the clone flag. */
    fun isDoppelgangerApp(appResource: AppResource2?): Boolean =
        appResource != null && appResource.getTypeCode() != 0

    /** An unread count above zero shows the number badge. */
    fun isNumberBadge(appResource: AppResource2?): Boolean =
        (appResource?.getSortOrder() ?: 0) > 0

    /** The launcher asked for a red dot on this app. */
    fun isRedDotBadge(appResource: AppResource2?): Boolean =
        appResource?.getUserId() == 1
}
