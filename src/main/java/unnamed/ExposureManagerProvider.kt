/*
 * Shared function object whose every invoke builds a new ExposureManager.
 */
package unnamed

class ExposureManagerProvider : () -> ExposureManager {
    companion object {
        val instance = ExposureManagerProvider()
    }
    
    override fun invoke(): ExposureManager {
        return ExposureManager()
    }
}
