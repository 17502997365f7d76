package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.liveeventbus.LiveEventBus

/**
 * Tells the page's observers of a stack event (such as "swipeCardStart") on the event bus, with
 * the page's lifecycle owner that raised it.
 */
object PageLifecycleNotifier {
    fun notifyEvent(owner: LifecycleOwner, event: String) {
        LiveEventBus.get(event, LifecycleOwner::class.java).post(owner)
    }
}
