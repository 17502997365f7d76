/*
 * Hands out the card host's Application, possibly null, as a callable.
 */
package unnamed

import android.app.Application

object ApplicationProvider : () -> Application? {

    override fun invoke(): Application? {
        return ServiceCardHost.getInstance().application
    }

}
