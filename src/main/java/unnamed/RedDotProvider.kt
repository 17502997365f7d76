/*
 * Implementers decide per activity whether to show a red dot; hasRedDot defaults to false unless
 * overridden.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo

interface RedDotProvider {

  fun hasRedDot(): Boolean = false

  fun shouldShowRedDot(activity: ActivityInfo): Boolean
}
