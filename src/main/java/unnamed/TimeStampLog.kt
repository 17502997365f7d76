package unnamed

import android.os.SystemClock
import android.os.Trace
import com.hihonor.servicecore.utils.Logger

/** A traced, timed section of the main thread's work: begin(name) … end() logs how long it took. */
object TimeStampLog {
    private val sections = ThreadLocal<ArrayDeque<Pair<String, Long>>>()

    fun begin(name: String) {
        val stack = sections.get() ?: ArrayDeque<Pair<String, Long>>().also { sections.set(it) }
        stack.addLast(name to SystemClock.elapsedRealtime())
        Trace.beginSection(name)
    }

    fun end() {
        val section = sections.get()?.removeLastOrNull() ?: return
        Trace.endSection()
        Logger.i("TimeStampLog", "${section.first} took ${SystemClock.elapsedRealtime() - section.second} ms")
    }
}
