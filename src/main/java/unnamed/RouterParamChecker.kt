package unnamed

/**
 * Whether a router entry (an activity other apps open by a link) may act on its link: only once
 * the user has agreed to the board's privacy statement.
 */
object RouterParamChecker {
    @JvmStatic
    fun checkParam(): Boolean = ClosePolicy.isAgreed()
}
