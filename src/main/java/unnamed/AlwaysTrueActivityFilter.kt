/*
 * Implements RedDotProvider so that every activity, and the provider as a whole, always report a
 * red dot.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo

/**
 * 永远为true
 */
class AlwaysTrueActivityFilter : RedDotProvider {
    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
         return true
    }

    override fun hasRedDot(): Boolean {
         return true
    }
}
