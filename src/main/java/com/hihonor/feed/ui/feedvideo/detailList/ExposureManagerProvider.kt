/*
 * Hands out a new ExposureManager per invocation; only the provider object is shared through its
 * companion.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import kotlin.jvm.functions.Function0
import unnamed.ExposureManager

class ExposureManagerProvider : Function0<ExposureManager> {
    override fun invoke(): ExposureManager {
        return ExposureManager()
    }

    companion object {
        val instance = ExposureManagerProvider()
    }
}
