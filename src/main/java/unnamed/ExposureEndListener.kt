package unnamed

/** Told which items of a feed list left view (ExposureHelper), each with its start and shown time. */
interface ExposureEndListener {
    fun onExposureEnd(endExposureList: List<ExposureTarget>, isFirstStart: Boolean)
}
