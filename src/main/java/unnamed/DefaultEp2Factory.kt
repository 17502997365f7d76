package unnamed

/**
 * Creates a new [ExposureManager].
 */
object DefaultEp2Factory : Function0<ExposureManager> {
    /**
     * Each call builds a new ExposureManager, so callers never share one.
     */
    override fun invoke(): ExposureManager = ExposureManager()
}
