/*
 * Posted through UiExecutor once the locally stored wallpaper has loaded, it gives a non-null
 * bitmap to the manager.
 */
package com.hihonor.intelligent.feature.scene2.presentation.background

import android.graphics.Bitmap
import com.hihonor.servicecore.utils.LogUtils

internal class WallpaperSetTask(
    private val bitmap: Bitmap?, private val manager: CardBackgroundManager
) : () -> Unit {
    override fun invoke() {
        bitmap?.let {
            // A bitmap already delivered by the observed LiveData takes precedence, so the local
            // copy fills in only when nothing has arrived.
            if (manager.wallpaperBitmap == null) {
                manager.setWallpaperBitmap(it)
                LogUtils.i(
                    "HIBOARD_SCENE_BACKGROUND get bitmap from local: ${it.width}x${it.height}"
                )
            }
        }
    }

}
