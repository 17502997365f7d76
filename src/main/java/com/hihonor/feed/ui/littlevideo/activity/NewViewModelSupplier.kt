/*
 * Supplies a new ExposureManager on every call, so no instance is shared.
 */
package com.hihonor.feed.ui.littlevideo.activity

import unnamed.ExposureManager

internal object NewViewModelSupplier : () -> ExposureManager {
    override fun invoke(): ExposureManager = ExposureManager()
}
