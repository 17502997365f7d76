package unnamed

/** The fold state of the host's screen as the selected page hands it to the feed service: "1" folded, "0" not. */
object FoldStatusHelper {
    fun getIsFoldStatus(): String = if (SdkStateHolder.sessionManager?.isFold() == true) "1" else "0"
}
