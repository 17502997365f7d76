/*
 * Shows the agreement page in a full-screen activity and passes the user's answer on to other
 * processes. onCreate registers a close-system-dialogs receiver, inflates an AgreementView from
 * the protocol page in IntelligentDiModule and adds it to the root container. On large screens,
 * onCreate also pads the text and button blocks by the column gutter. While the activity is
 * resumed, an observer on AGREEMENT_ACTIVITY_EVENT maps each value to confirm or cancel, re-posts
 * it on FEED_AGREEMENT_ACTIVITY_EVENT and finishes. A back press posts cancel. On home, recents or
 * dream, the receiver closes a root ExpressEmptyActivity task.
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
import android.widget.ScrollView

import androidx.lifecycle.Observer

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

class FeedAgreementActivity : BaseActivity() {
    companion object {
        private const val TAG = "FeedAgreementActivity"
        private const val FEED_AGREEMENT_ACTIVITY_EVENT = "FEED_AGREEMENT_ACTIVITY_EVENT"
        private const val AGREEMENT_ACTIVITY_EVENT = "AGREEMENT_ACTIVITY_EVENT"
        private const val AGREEMENT_CONFIRM = "AGREEMENT_CONFIRM"
        private const val AGREEMENT_CANCEL = "AGREEMENT_CANCEL"
    }

    private var rootContainer: ViewGroup? = null
    private var agreementView: AgreementView? = null
    /**
     * Built lazily and read through agreementObserver, so onResume's observeForever and onPause's
     * removeObserver get the same instance. A new Observer on each access would leave earlier ones
     * registered. Any value other than AGREEMENT_CONFIRM, null included, is forwarded as
     * AGREEMENT_CANCEL.
     */
    private val observerLazy: Lazy<Observer<String>> = lazy {
        Observer<String> {
            Logger.d(TAG, "ExpressAgreementActivity protocol change:$it")
            if (AGREEMENT_CONFIRM == it) {
                LiveEventBus.get(FEED_AGREEMENT_ACTIVITY_EVENT, String::class.java)
                    .postAcrossProcess(AGREEMENT_CONFIRM)
            } else {
                LiveEventBus.get(FEED_AGREEMENT_ACTIVITY_EVENT, String::class.java)
                    .postAcrossProcess(AGREEMENT_CANCEL)
            }
            // Finishes after either answer, so the screen never stays open once a result has been
            // relayed.
            finish()
        }
    }
    override fun initLayout() {
        Logger.d(TAG, "initLayout")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Cancel is posted only after super.onBackPressed has run its default handling. Back is
        // the one path here that reports cancel without an observed event.
        LiveEventBus.get(FEED_AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .postAcrossProcess(AGREEMENT_CANCEL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        useRing = false
        super.onCreate(savedInstanceState)
        // Unregistered in onDestroy, so home, recents and dream are heard while this screen lives.
        registerReceiver(homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        SystemBarHelper.makeImmersive(this)
        setContentView(com.hihonor.hiboard.feature_privacy_protocol.R.layout.activity_agreement_external_layout)
        // Both casts are unchecked at compile time. If the DI module supplies another page type or
        // view type, this line throws a ClassCastException during onCreate.
        agreementView = (IntelligentDiModule.instance.protocolPage as ProtocolPage).inflateForActivity(null,
                false) as AgreementView
        // Writes shared state on SystemBarHelper: system bars are marked hidden exactly when this
        // device has a navigation bar.
        SystemBarHelper.hideSystemBars = BarUtils.hasNavigationBar(this)
        Logger.d(TAG,
            "onCreate hasNavBar" + SystemBarHelper.hideSystemBars
        )
        rootContainer = findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.activity_agreement_root)
        agreementView?.apply {
            // hostType is set before the view is attached to the container, so the view already
            // has its host mode when it is first laid out.
            hostType = 1
            rootContainer?.addView(agreementView)
        }
        // Both views must exist in the inflated AgreementView. A null lookup fails the non-null
        // LayoutParams cast and throws. For example, a gutter of 24 px gives both blocks 24 px
        // start and end margins.
        if (DeviceConfig.isLargeScreen()) {
            val out_of_box_text_ll: ScrollView? = agreementView?.findViewById<HwScrollView>(com.hihonor.hiboard.feature_privacy_protocol.R.id.out_of_box_text_linear)
            val out_of_box_btn_ll: LinearLayout? = agreementView?.findViewById(com.hihonor.hiboard.feature_privacy_protocol.R.id.out_of_box_btn_linear)
            val hwColumnSystem = HwColumnSystem(this)
            val hwColumnSystemGutter = hwColumnSystem.gutter
            Logger.i(TAG, "column gutter=$hwColumnSystemGutter")
            val textLayoutParams = out_of_box_text_ll?.layoutParams as RelativeLayout.LayoutParams
            textLayoutParams.marginEnd = hwColumnSystemGutter
            textLayoutParams.marginStart = hwColumnSystemGutter
            out_of_box_text_ll.layoutParams = textLayoutParams
            val btnLayoutParams = out_of_box_btn_ll?.layoutParams as RelativeLayout.LayoutParams
            btnLayoutParams.marginEnd = hwColumnSystemGutter
            btnLayoutParams.marginStart = hwColumnSystemGutter
            out_of_box_btn_ll.layoutParams = btnLayoutParams
        }
    }

    override fun onDestroy() {
        // Detaches and drops the agreement view before the base teardown, so the container no
        // longer holds it.
        rootContainer?.removeAllViews()
        agreementView = null
        // unregisterReceiver throws if the receiver is not registered, for example when onCreate
        // failed before registering it. The error is logged and destruction continues.
        try {
            unregisterReceiver(homeReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "log",
                "unregisterReceiver homeReceiver failure :" + e.cause
            )
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "ExpressAgreementActivity:onPause")
        // observeForever is not tied to the lifecycle, so it must be removed by hand. Pairing it
        // with onResume means only a resumed instance reacts to agreement events.
        LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .removeObserver(agreementObserver)
    }

    override fun onResume() {
        super.onResume()
        IntelligentDiModule.instance
        LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java)
            .apply {
                observeForever(agreementObserver)
            }
    }

    private val agreementObserver get() = observerLazy.value

    private val homeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val REASON_KEY = "reason"
        private val HOME_KEY = "homekey"
        private val RECENT_APPS = "recentapps"
        private val DREAM = "dream"
        private val EMPTY_ACTIVITY = "ExpressEmptyActivity"
        override fun onReceive(context: Context?, intent: Intent) {
            try {
                val action = intent.action
                Logger.d(TAG,
                    "AgreementDialogActivity Receiver up " + intent.action + "   key:" + intent.getStringExtra(
                        REASON_KEY
                    )
                )
                // A missing reason extra becomes an empty string, which matches none of the three
                // keys, so the broadcast is ignored.
                val reason = intent.getStringExtra(REASON_KEY) ?: ""
                val isResetKey =
                    reason == HOME_KEY || reason == RECENT_APPS || reason == DREAM
                if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && isResetKey) {
                    // Only the root activity is closed, and only when its simple class name is
                    // ExpressEmptyActivity. This activity itself is not finished here.
                    val emptyActivity = LocalActivityManager.isRootActivity
                    if (emptyActivity != null && emptyActivity.javaClass.simpleName == EMPTY_ACTIVITY) {
                        emptyActivity.finishAndRemoveTask()
                    }
                    Logger.d(TAG, "AgreementDialogActivity homeReceiver cancel")
                }
            } catch (e: java.lang.Exception) {
                Logger.e(TAG, "onReceive error: $e")
            }
        }
    }
}
