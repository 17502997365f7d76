package unnamed

/** When the library page was last shown to the user (its jump-source exposure). */
object ExposureRecorder {
    @Volatile
    var lastExposureTime = 0L
        private set

    fun markExposure() {
        lastExposureTime = System.currentTimeMillis()
    }
}
