/*
 * A RedDotProvider that answers false for every activity, so no red dot shows.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo

/*
 * 默认的红点过滤器实现，不显示任何红点
 */
object DefaultRedDotFilter : RedDotProvider {
    override fun shouldShowRedDot(activity: ActivityInfo): Boolean = false
}
