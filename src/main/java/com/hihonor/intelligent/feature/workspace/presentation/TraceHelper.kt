package com.hihonor.intelligent.feature.workspace.presentation

import androidx.tracing.Trace

/** Marks the board's steps (page inits, first slide, refresh) as sections of the system trace. */
object TraceHelper {

    fun begin(name: String) = Trace.beginSection(name)

    fun beginSection(name: String) = Trace.beginSection(name)

    fun end() = Trace.endSection()

    fun endSection() = Trace.endSection()
}
