/*
 * Acts as the Glide listener for IconView downloads. A successful image is set on the view only
 * while it still matches the bound card's logo URL, and the bitmap of an app icon item is then
 * saved. A failed load is retried once from the main thread, with disk caching on and the memory
 * cache skipped. After that retry, the error is reported through the view's MenuTracker.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.hihonor.servicecore.utils.Logger
import unnamed.AppIconItem
import unnamed.DataManager2
import unnamed.MainThreadHelper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class IconViewLoadListener(
    private val view: IconView,
    private val context: Context
) : RequestListener<Drawable> {

    /**
     * Never reset, and the view creates one listener for its whole life, so only one retry happens
     * across all of its loads.
     */
    private var tryCount = 0

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Drops stale results from a URL that the card is no longer bound to.
        if (model == view.iconServiceOf()?.logoUrl) {
            val bitmap = view.drawableToBitmapOf(resource)
            if (view.iconServiceOf()?.wrapper is AppIconItem) {
                view.iconServiceOf()?.let { service ->
                    DataManager2.getInstance().saveAppIconImage(service, bitmap)
                }
            }
        }
        // Returning false lets Glide go on to complete the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Logger.e(
            "IconView",
            "image load failed, url: %s, tryCount: %s, message: %s",
            model,
            tryCount,
            e?.message
        )
        if (tryCount < 1) {
            tryCount++
            val imageUrl = model as? String ?: "unknown"
            Logger.e("IconView", "image load failed and try again, url: %s", imageUrl)
            MainThreadHelper.post {
                Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .listener(this)
                    .into(target)
            }
            // Returning true tells Glide the failure is handled, so the target's own failure
            // callback is skipped.
            return true
        }
        view.iconServiceOf()?.let {
            view.eventListenerOf().reportError(
                it,
                e?.message ?: ""
            )
        }
        return false
    }
}
