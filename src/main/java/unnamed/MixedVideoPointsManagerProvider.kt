/*
 * Shared function object whose every invoke returns a newly built MixedVideoPointsManager, never a
 * cached instance.
 */
package unnamed

class MixedVideoPointsManagerProvider : () -> MixedVideoPointsManager {
    companion object {
        val instance = MixedVideoPointsManagerProvider()
    }
    
    override fun invoke(): MixedVideoPointsManager {
        return MixedVideoPointsManager()
    }
}
