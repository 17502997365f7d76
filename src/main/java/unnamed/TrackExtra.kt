package unnamed

/**
 * A jump's tracking extras, which the main page hands to its focus animation and reports with the
 * card action: the jump's type, its page and its extra report text.
 */
data class TrackExtra(
    val jumpType: String = "",
    val jumpPage: String = "",
    val jumpExtra: String = "",
)
