/*
 * Surface over a SurfaceTexture that keeps a reference to the texture. release frees only the
 * surface, while releaseAll also frees the texture. Either call clears the field, so later calls
 * do nothing and isValid turns false.
 */
package com.hihonor.feed.ttplay.view

import android.graphics.SurfaceTexture
import android.view.Surface
import unnamed.FeedVideoLog

class TextureSurface(texture: SurfaceTexture?) : Surface(texture) {

    var texture: SurfaceTexture? = texture
        private set

    fun releaseAll() {
        if (texture != null) {
            FeedVideoLog.logDebug("releaseDeep")
            super.release()
            texture?.release()
            texture = null
        }
    }

    override fun release() {
        if (texture != null) {
            FeedVideoLog.logDebug("release")
            super.release()
            texture = null
        }
    }

    override fun isValid(): Boolean {
        return super.isValid() && texture != null
    }
}
