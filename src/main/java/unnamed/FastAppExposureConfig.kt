package unnamed

/** The number of quick apps that the floor shows, which its exposure reports count up to. */
object FastAppExposureConfig {
    val instance: FastAppExposureConfig
        get() = this

    @Volatile
    private var count = 0

    fun setFastAppCount(count: Int) {
        this.count = count
    }
}
