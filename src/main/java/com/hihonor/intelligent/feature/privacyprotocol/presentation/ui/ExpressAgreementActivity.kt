/*
 * Shows the agreement view as its own full-screen screen and passes the user's answer to other
 * processes. onCreate inflates the view from the protocol page and adds it to the root container.
 * On large screens it also gives the text and button areas side margins equal to the column
 * gutter. While the screen is resumed, an observer on "AGREEMENT_ACTIVITY_EVENT" turns each
 * message into a confirm or a cancel, posts it across processes on
 * "EXPRESS_AGREEMENT_ACTIVITY_EVENT" and finishes; a back press posts a cancel. A receiver that
 * lives from onCreate to onDestroy removes the task of an "ExpressEmptyActivity" root when home,
 * recents or dream closes the system dialogs.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.app.activity.BaseActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import unnamed.DeviceConfig
import unnamed.IntelligentDiModule
import unnamed.LocalActivityManager
import unnamed.SystemBarHelper

class ExpressAgreementActivity : BaseActivity() {
    private var rootContainer: ViewGroup? = null
    private var agreementView: AgreementView? = null
    /**
     * Lazy, so onResume and onPause get the same Observer instance; a new instance each time would
     * leave the old one attached to the bus.
     */
    private val protocolObserverLazy =
        lazy {
            Observer<String> { content ->
                Logger.d(TAG, "ExpressAgreementActivity protocol change:$content")
                // Only the exact "AGREEMENT_CONFIRM" counts as consent, and any other content is
                // sent on as "AGREEMENT_CANCEL".
                if (content == "AGREEMENT_CONFIRM") {
                    LiveEventBus
                        .get("EXPRESS_AGREEMENT_ACTIVITY_EVENT", String::class.java)
                        .postAcrossProcess("AGREEMENT_CONFIRM")
                } else {
                    LiveEventBus
                        .get("EXPRESS_AGREEMENT_ACTIVITY_EVENT", String::class.java)
                        .postAcrossProcess("AGREEMENT_CANCEL")
                }
                // The screen closes after either answer, and the onPause that follows detaches
                // this observer.
                finish()
            }
        }

    private val homeReceiver =
        object : BroadcastReceiver() {
            val reasonKey = "reason"
            val homeKeyValue = "homekey"
            val recentAppsValue = "recentapps"
            val dreamValue = "dream"
            val emptyActivityName = "ExpressEmptyActivity"

            override fun onReceive(
                context: Context?,
                intent: Intent,
            ) {
                try {
                    val action = intent.action
                    Logger.d(
                        TAG,
                        "ExpressAgreementActivity Receiver up ${intent.action}   key:${intent.getStringExtra(reasonKey)}",
                    )
                    // A missing reason extra matches none of the three values, so it is treated as
                    // not blocked.
                    val reason = intent.getStringExtra(reasonKey) ?: ""
                    val blocked =
                        reason == homeKeyValue || reason == recentAppsValue || reason == dreamValue
                    // Example: a close-system-dialogs broadcast with reason "homekey" finishes the
                    // root activity and removes its task, but only if that activity's simple name
                    // is "ExpressEmptyActivity"; any other root activity is left alone.
                    if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && blocked) {
                        // When no root activity is known, nothing is finished but the cancel log
                        // is still written.
                        LocalActivityManager.isRootActivity?.let { activity ->
                            if (activity.javaClass.simpleName == emptyActivityName) {
                                activity.finishAndRemoveTask()
                            }
                        }
                        Logger.d(TAG, "ExpressAgreementActivity homeReceiver cancel")
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "onReceive error: $e")
                }
            }
        }

    /**
     * This cancel path does not go through the protocol observer: super handles the back press,
     * then "AGREEMENT_CANCEL" is posted directly.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LiveEventBus
            .get("EXPRESS_AGREEMENT_ACTIVITY_EVENT", String::class.java)
            .postAcrossProcess("AGREEMENT_CANCEL")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature is requested before super.onCreate and setContentView, because it
        // cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        useRing = false
        super.onCreate(savedInstanceState)
        // Unregistered in onDestroy, so home, recents and dream are heard while this screen lives.
        registerReceiver(homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        SystemBarHelper.makeImmersive(this)
        setContentView(R.layout.activity_agreement_external_layout)
        // The view is inflated with no parent and is not attached, so it is added to the root
        // container by hand below.
        agreementView =
            (IntelligentDiModule.getProtocolPage() as ProtocolPage).inflateForActivity(
                null,
                false,
            ) as AgreementView
        SystemBarHelper.hideSystemBars = BarUtils.hasNavigationBar(this)
        Logger.d(TAG, "onCreate hasNavBar${SystemBarHelper.hideSystemBars}")
        rootContainer = findViewById(R.id.activity_agreement_root)
        if (agreementView != null) {
            agreementView?.hostType = 1
            rootContainer?.addView(agreementView)
        }

        // The text scroll view and button row must have RelativeLayout.LayoutParams, since the
        // casts below assume it.
        if (DeviceConfig.isLargeScreen()) {
            var textView =
                agreementView?.findViewById<HwScrollView>(R.id.out_of_box_text_linear)
            var buttonView =
                agreementView?.findViewById<LinearLayout>(R.id.out_of_box_btn_linear)

            val hwColumnSystem = HwColumnSystem(this)
            val margin = hwColumnSystem.gutter

            Logger.i(TAG, "column gutter=$margin")

            var layoutParams = textView?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginEnd = margin
            layoutParams.marginStart = margin
            // The edited params are assigned back so the new margins take effect in the next
            // layout.
            textView?.layoutParams = layoutParams

            layoutParams = buttonView?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginEnd = margin
            layoutParams.marginStart = margin
            buttonView?.layoutParams = layoutParams
        }
    }

    override fun onDestroy() {
        // Views are cleared and the reference is dropped before the receiver is unregistered.
        rootContainer?.removeAllViews()
        agreementView = null
        // unregisterReceiver throws if the receiver is not registered, so a failure is logged and
        // super.onDestroy still runs.
        try {
            unregisterReceiver(homeReceiver)
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "log",
                "unregisterReceiver homeReceiver failure :${e.cause}",
            )
        }
        super.onDestroy()
    }

    override fun initLayout() {
        Logger.d(TAG, "initLayout")
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "ExpressAgreementActivity:onPause")
        LiveEventBus
            .get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
            .removeObserver(protocolObserver)
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeObserver in onPause, so messages are only handled while the screen is
        // in the foreground.
        LiveEventBus
            .get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
            .observeForever(protocolObserver)
    }

    companion object {
        private const val TAG = "ExpressAgreementActivity"
    }

    val protocolObserver: Observer<String>
        get() = protocolObserverLazy.value
}
