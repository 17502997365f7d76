/*
 * Acts as a short-lived entry activity that hands its intent to a matching dispatcher from
 * DispatchManager and then closes. Before super.onCreate it reports the referring package and
 * clears cached account items when AndroidUtil reports no signed-in state. The resumed flag is
 * cleared by every lifecycle callback here except onResume. It lets finishIfPending finish at once
 * while resumed, or defer the finish to the next onResume through pendingFinish. Any touch event
 * also finishes the activity.
 */
package com.hihonor.express.presentation.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.utils.AndroidUtil
import java.util.LinkedHashMap
import unnamed.AccountSession
import unnamed.AppLogger
import unnamed.ServiceConfig

class ExpressEmptyActivity : ProgressDialogActivity() {
    var resumed = false

    var pendingFinish = false
    /**
     * Reads the private mReferrer field of Activity by reflection. If the field cannot be found,
     * the value is null and the referrer is tracked as an empty string.
     */
    private val referrerField by lazy {
        try {
            Activity::class.java.getDeclaredField("mReferrer")
                .apply { isAccessible = true }
        } catch (e: Exception) {
            AppLogger.error("getDeclaredField error")
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val referrer = referrerField?.get(this)?.toString() ?: ""
        trackMediaPkg(referrer)
        // Without a sign-in, any cached account items are dropped before the base class starts.
        if (!AndroidUtil.querySignStatus()) {
            if (AccountSession.getCachedItems().isNotEmpty()) {
                AccountSession.clearCache()
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun shouldCheckNetwork(): Boolean {
        return false
    }

    override fun onNewIntent(intent: Intent) {
        AppLogger.info("ExpressEmptyActivity onNewIntent")
        super.onNewIntent(intent)
        resumed = false
        // A new intent that no dispatcher handles, or that is handled while the user is not signed
        // in, finishes the activity.
        if (!shouldFinishOnCreate()) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Completes a finish that finishIfPending requested while the activity was not resumed.
        if (pendingFinish) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        resumed = false
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    override fun shouldFinishOnCreate(): Boolean {
        val intent = getIntent()
        val dispatcher = DispatchManager.findDispatcher(intent)
        if (dispatcher != null) {
            // A progress dialog is shown when the dispatcher asks for progress or UI. Its callback
            // resets the dispatcher and finishes the activity.
            if (dispatcher.shouldShowProgress(intent) || dispatcher.shouldShowUI(intent)) {
                showProgress { dialog ->
                    dispatcher.reset()
                    finish()
                }
            }
            // The result is true only when the dispatcher handled the intent and the user is
            // signed in. Every other path returns false.
            if (dispatcher.handleIntent(this, intent)) {
                return AndroidUtil.querySignStatus()
            }
        }
        return false
    }

    fun finishIfPending() {
        AppLogger.info("pendingFinish isResumeState:$resumed")
        if (resumed) {
            finish()
        } else {
            pendingFinish = true
        }
    }

    private fun trackMediaPkg(pkgName: String) {
        val isHiboardProduct = AndroidUtil.isHiboardProduct()
        if (isHiboardProduct) {
            val trackerMap = LinkedHashMap<String, String>()
            trackerMap["media_pkg"] = pkgName
            val trackerManager = ServiceConfig.trackerManager
            trackerManager?.trackEvent(
                0,
                "880503010037",
                trackerMap
            )
        }
    }

}
