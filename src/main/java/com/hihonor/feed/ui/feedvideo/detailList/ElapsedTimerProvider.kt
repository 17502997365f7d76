/*
 * Supplies a fresh ElapsedTimer on every call; the companion shares the provider, not a timer.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlin.jvm.functions.Function0
import unnamed.ElapsedTimer

class ElapsedTimerProvider : Function0<ElapsedTimer> {
    override fun invoke(): ElapsedTimer {
        return ElapsedTimer()
    }

    companion object {
        val instance = ElapsedTimerProvider()
    }
}
