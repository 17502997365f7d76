package com.hihonor.feed.ui.littlevideo.activity

/**
 * Builds a new ExposureManager on every call; nothing is cached here.
 */
internal object NewViewModelSupplier : () -> ExposureManager {
    override fun invoke(): ExposureManager = ExposureManager()
}
