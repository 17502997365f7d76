package unnamed

import androidx.tracing.Trace

/**
 * Marks the start-up steps in the system trace: each reported section stays open until
 * clearSections closes it.
 */
object SectionReporter {

    fun beginSection(name: String) = Trace.beginSection(name)

    fun reportSection(name: String) = Trace.beginSection(name)

    fun clearSections() = Trace.endSection()
}
