/*
 * Keeps a child view with id ad_layout inside this frame only while the host is resumed and the
 * frame is attached to a window. The resume and attach callbacks update their flags and then try
 * to add the view. The pause and detach callbacks do the same and then try to remove it. The view
 * is looked up once and cached, so it can be put back after removal. reset forgets the cache and
 * both flags.
 */
package com.hihonor.feed.widget.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger

class AdActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Takes only three values: INITIALIZED at start and after reset, STARTED after onPause, and
     * RESUMED after onResume.
     */
    private var state: Lifecycle.State = Lifecycle.State.INITIALIZED

    companion object {
        private const val TAG = "AdActionView"
    }

    private var adView: View? = null
    private var isAttached: Boolean = false

    fun addAdViewIfNeeded() {
        if (adView == null) {
            // findViewById searches only this view and its descendants, so the ad view must be
            // inside this layout on the first lookup.
            adView = findViewById(R.id.ad_layout)
        }
        Logger.d(TAG, "addAdViewIfNeeded adView ${adView?.hashCode() ?: 0}  state $state  isAttached $isAttached")
        if (state != Lifecycle.State.RESUMED) return
        if (!isAttached) return
        adView?.let {
            // A view can have only one parent, so it is detached from any other parent first.
            // Otherwise addView would throw.
            if (it.parent != this) {
                (it.parent as? ViewGroup)?.removeView(it)

                addView(it)
                Logger.d(TAG, "add ad view")

            }
        }
    }

    fun onPause() {
        Logger.d(TAG, "onPause")
        state = Lifecycle.State.STARTED
        removeAdViewIfNeeded()
    }

    fun onResume() {
        Logger.d(TAG, "onResume")
        state = Lifecycle.State.RESUMED
        addAdViewIfNeeded()
    }

    fun removeAdViewIfNeeded() {
        Logger.d(TAG, "removeAdViewIfNeeded adView ${adView?.hashCode() ?: 0} state $state isAttached $isAttached")
        // Removal needs the host to be paused and the frame to be detached. For example, onPause
        // while still attached leaves the view in place until onDetachedFromWindow.
        if (state != Lifecycle.State.STARTED) return
        if (isAttached) return
        adView?.let {
            if (it.parent == this) {
                removeView(adView)
                Logger.d(TAG, "remove ad view")
            }
        }
    }

    /**
     * Drops the cached reference without removing the view from its parent. The next add attempt
     * looks it up again.
     */
    fun reset() {
        Logger.d(TAG, "reset")
        adView = null
        isAttached = false
        state = Lifecycle.State.INITIALIZED
    }


    override fun onAttachedToWindow() {
        Logger.d(TAG, "onAttachedToWindow")
        super.onAttachedToWindow()
        isAttached = true
        addAdViewIfNeeded()
    }

    override fun onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        isAttached = false
        removeAdViewIfNeeded()
    }
}
