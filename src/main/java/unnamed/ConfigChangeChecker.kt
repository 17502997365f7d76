package unnamed

/**
 * Whether the library workspace (HiLibraryWorkSpace.computeScrollOffset) skips re-snapping its
 * scroll after a configuration change. No setting of the program turns the re-snap off, so it is
 * never skipped.
 */
object ConfigChangeChecker {
    fun isSkipAdjust(): Boolean = false
}
