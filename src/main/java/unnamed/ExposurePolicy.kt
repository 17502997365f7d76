package unnamed

/** Whether the main page's exposure tracking may start: not while the privacy page shows. */
object ExposurePolicy {
    fun canExpose(): Boolean = !HiBoardState.isPrivacyShowing
}
