/*
 * Receives overlay lifecycle and scroll calls for the launcher overlay service and forwards each
 * one to the service's workSpaceManager. Each call is logged first and then forwarded inside
 * DebugUtils.runAidlDebugBlock. The service is reached through a weak reference, so once it has
 * been collected each call still logs but forwards nothing. openOverlay, and invoke with one
 * particular action value, store their bundle in overlayBundle, which startScroll and onScroll
 * then pass along; a scroll that arrives before either has run passes null.
 */
package com.hihonor.intelligent.remoteservice

import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.lang.ref.WeakReference
import unnamed.DebugUtils
import unnamed.logEvent

internal class OverlayServiceStub(service: LauncherOverlayService) : ILauncherOverlayService.ServiceStub() {
    /**
     * Weak so the stub does not keep the service alive; each call re-reads it and skips the
     * forward when it returns null.
     */
    private val serviceRef = WeakReference(service)

    override fun windowAttached(layoutParams: WindowManager.LayoutParams?, callback: ILauncherOverlayCallback?, option: Int) {
        Logger.v(TAG, "windowAttached")
        // Only windowAttached forwards under the stub's own monitor; the other methods take no
        // lock.
        synchronized(this) {
            DebugUtils.runAidlDebugBlock {
                serviceRef.get()?.workSpaceManager?.windowAttached(layoutParams, callback, option)
            }
        }
    }

    override fun windowDetached() {
        Logger.v(TAG, "windowDetached")
        DebugUtils.runAidlDebugBlock {
            Logger.logEvent(2, "LauncherOverlayService:windowDetached")
            serviceRef.get()?.workSpaceManager?.windowDetached()
        }
    }

    override fun invoke(isHideNavigationBar: Int, bundle: android.os.Bundle?) {
        Logger.v(TAG, "invoke action $isHideNavigationBar")
        DebugUtils.runAidlDebugBlock {
            // 该动作携带的 bundle 会保存下来，供滑动时使用
            val action = NumberUtils.toIntSafely("-777") ?: 0
            if (isHideNavigationBar == action) {
                overlayBundle = bundle
            }
            serviceRef.get()?.workSpaceManager?.invoke(isHideNavigationBar, bundle)
        }
    }

    override fun closeOverlay(stateFlags: Int) {
        Logger.v(TAG, "closeOverlay")
        DebugUtils.runAidlDebugBlock {
            Logger.logEvent(2, "LauncherOverlayService:closeOverlay")
            serviceRef.get()?.workSpaceManager?.closeOverlay(stateFlags, true)
        }
    }

    override fun endScroll(ev: MotionEvent?) {
        Logger.v(TAG, "endScroll")
        DebugUtils.runAidlDebugBlock {
            serviceRef.get()?.workSpaceManager?.endScroll(ev)
        }
    }

    override fun onScroll(ev: MotionEvent?, progress: Float) {
        Logger.v(TAG, "onScroll")
        DebugUtils.runAidlDebugBlock {
            serviceRef.get()?.workSpaceManager?.onScroll(ev, progress, overlayBundle)
        }
    }

    override fun openOverlay(stateFlags: Int, bundle: android.os.Bundle?) {
        Logger.v(TAG, "openOverlay")
        DebugUtils.runAidlDebugBlock {
            Logger.logEvent(2, "LauncherOverlayService:openOverlay")
            overlayBundle = bundle
            serviceRef.get()?.workSpaceManager?.openOverlay(stateFlags, bundle)
        }
    }

    override fun startScroll(ev: MotionEvent?) {
        Logger.v(TAG, "startScroll")
        DebugUtils.runAidlDebugBlock {
            serviceRef.get()?.workSpaceManager?.startScroll(ev, overlayBundle)
        }
    }

    /**
     * Holds the last bundle from openOverlay or the matching invoke action, and is overwritten on
     * each such call, even with null.
     */
    private var overlayBundle: android.os.Bundle? = null

    companion object {
        private const val TAG = "OverlayServiceStub"
    }
}
