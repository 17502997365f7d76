package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the fast app list's data work (filtering and filling a loaded or requested list) one block
 * at a time, off the main thread. A removal makes the blocks still queued stale: they were posted
 * with the list from before it, so notifyRemoved drops them.
 */
class FastAppDataDispatcher private constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "FastAppDataDispatcher").apply { isDaemon = true }
    }

    private val generation = AtomicInteger()

    fun post(block: () -> Unit) {
        val postedIn = generation.get()
        executor.execute {
            if (postedIn == generation.get()) {
                block()
            }
        }
    }

    fun notifyRemoved() {
        generation.incrementAndGet()
    }

    companion object {
        private val shared by lazy { FastAppDataDispatcher() }

        @JvmStatic
        fun getInstance(): FastAppDataDispatcher = shared
    }
}
