package unnamed

import com.hihonor.magiclibrary.mainpage.presentation.manager.TrimMemoryListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The magic library's memory trims, as the workspace hands them on (LibraryServiceEntry's
 * MemoryHandler), passed to every listener. SharedSettingsHolder.settings is the same dispatcher.
 */
class TrimMemoryRepository private constructor() {

    private val dispatcher = Dispatcher()

    fun getDispatcher(): Dispatcher = dispatcher

    class Dispatcher : LibraryServiceEntry.MemoryHandler {
        private val listeners = CopyOnWriteArrayList<TrimMemoryListener>()

        fun addTrimMemoryListener(listener: TrimMemoryListener) {
            listeners.addIfAbsent(listener)
        }

        fun removeTrimMemoryListener(listener: TrimMemoryListener) {
            listeners.remove(listener)
        }

        override fun onTrimMemory(level: Int) {
            listeners.forEach { it.onTrimMemory(level) }
        }
    }

    companion object {
        private val INSTANCE = TrimMemoryRepository()

        @JvmStatic
        fun getInstance(): TrimMemoryRepository = INSTANCE
    }
}
