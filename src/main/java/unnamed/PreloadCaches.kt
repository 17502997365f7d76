package unnamed

import android.view.View
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellableContinuation

/**
 * The scene card views a factory is waiting for, by card key: the factory's view loader
 * (PermanentViewFactory) and its card delegate share one, so a view that arrives late resumes the
 * caller still waiting for it.
 */
class PreloadCaches {
    val caches = ConcurrentHashMap<String, CancellableContinuation<View?>>()
}
