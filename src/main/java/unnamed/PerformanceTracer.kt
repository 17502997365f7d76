package unnamed

import android.os.Build
import android.os.Trace

/**
 * Marks timed sections in the system trace (HiAppWidgetManager's widget creation, the workspace's
 * view adding). Sections are async trace sections, so one begun before a suspension may end on
 * another thread; end() closes the latest open one and clearSections() closes all that are open.
 */
object PerformanceTracer {
    private const val MAX_NAME_LENGTH = 127

    private val openSections = ArrayDeque<Pair<String, Int>>()
    private var nextCookie = 0

    @JvmStatic
    fun begin(name: String) {
        val section = synchronized(openSections) {
            (name.take(MAX_NAME_LENGTH) to nextCookie++).also { openSections.addLast(it) }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection(section.first, section.second)
        }
    }

    @JvmStatic
    fun end() {
        val section = synchronized(openSections) { openSections.removeLastOrNull() } ?: return
        close(section)
    }

    @JvmStatic
    fun clearSections() {
        while (true) {
            val section = synchronized(openSections) { openSections.removeLastOrNull() } ?: return
            close(section)
        }
    }

    private fun close(section: Pair<String, Int>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection(section.first, section.second)
        }
    }
}
