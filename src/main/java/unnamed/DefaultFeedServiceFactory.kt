/*
 * Each call returns HiFeedServiceManager.instance; no new manager is built here.
 */
package unnamed

import com.hihonor.feed.service.HiFeedServiceManager

/**
 * Supplies the shared [HiFeedServiceManager].
 */
object DefaultFeedServiceFactory : Function0<HiFeedServiceManager> {
    override fun invoke(): HiFeedServiceManager = HiFeedServiceManager.instance
}
