/*
 * Zero-argument function object returning a new TimeChangeReceiver on every call.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.TimeChangeReceiver

object TimeChangeReceiverFactory : Function0<TimeChangeReceiver> {
    override fun invoke(): TimeChangeReceiver {
        return TimeChangeReceiver()
    }
}
