/*
 * Shows the privacy agreement view in a standalone activity and turns the user's answer into an
 * account action. onCreate inflates the agreement view from the protocol page and adds it to the
 * root layout. On large screens it also insets the view's scroll area and button row by the column
 * gutter. While the activity is resumed it listens on the event bus: a confirm event clears login
 * state, records agreement, refreshes the account and opens personal settings, while any other
 * event just closes the screen.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.app.activity.BaseActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyJumpManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwscrollview.widget.HwScrollView
import unnamed.AccountUtil
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.IntelligentDiModule
import unnamed.ResourceIdResolver
import unnamed.SystemBarHelper

/**
 * @desc 查看协议activity
 */
class AgreementViewExternalActivity : BaseActivity() {
    private var mAgreementView: AgreementView? = null

    private var mRootView: ViewGroup? = null

    /**
     * Lazy, so the same observer instance is passed to both observeForever and removeObserver; a
     * fresh lambda each time could never be unregistered.
     */
    val mObserver: Observer<String> by lazy {
        Observer<String> { event ->
            Logger.d(AGREEMENT_ACTIVITY_TAG, "protocol change:$event")
            // Any event text other than the confirm string, including an empty one, is treated as
            // a cancel.
            if (AGREEMENT_CONFIRM == event) {
                Logger.d(AGREEMENT_ACTIVITY_TAG, "protocol confirm")

                AccountUtil.clearLoginState()
                ClosePolicy.setProtocolAgreed(this@AgreementViewExternalActivity, true)
                AccountUtil.refreshAccount()
                PrivacyJumpManager.getInstance().jumpToPersonalSetting(this@AgreementViewExternalActivity)
                finish()
            } else {
                Logger.d(AGREEMENT_ACTIVITY_TAG, "protocol cancel")
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        useRing = false
        super.onCreate(savedInstanceState)
        SystemBarHelper.makeImmersive(this)
        setContentView(R.layout.activity_agreement_external_layout)
        val protocolPage =
            IntelligentDiModule.getProtocolPage() as ProtocolPage
        mAgreementView = protocolPage.inflateForActivity(null, false) as AgreementView
        // Shared flag on SystemBarHelper, set to true when the device has a navigation bar.
        SystemBarHelper.hideSystemBars = BarUtils.hasNavigationBar(this)
        Logger.d(
            AGREEMENT_ACTIVITY_TAG,
            "onCreate hasNavBar" + SystemBarHelper.hideSystemBars
        )
        mRootView = findViewById(R.id.activity_agreement_root)
        mAgreementView?.apply {
            hostType = 1
            mRootView?.addView(this)
        }
        if (DeviceConfig.isLargeScreen()) {
            val scrollView = mAgreementView?.findViewById<HwScrollView>(R.id.out_of_box_text_linear)
            val oobBtnLinear =
                mAgreementView?.findViewById<LinearLayout>(R.id.out_of_box_btn_linear)
            val hwColumnSystem = HwColumnSystem(this)
            val gutter = hwColumnSystem.getGutter()
            Logger.i(AGREEMENT_ACTIVITY_TAG, "column gutter=$gutter")
            // Both views are expected in the inflated layout with RelativeLayout params, because
            // the casts need that type.
            val scrollLP = scrollView?.layoutParams as RelativeLayout.LayoutParams
            // The same gutter goes on both sides; for example, a gutter of 24 px keeps the text 24
            // px in from each edge.
            scrollLP.marginEnd = gutter
            scrollLP.marginStart = gutter
            scrollView?.layoutParams = scrollLP

            val oobBtnLP = oobBtnLinear?.layoutParams as RelativeLayout.LayoutParams
            oobBtnLP.marginEnd = gutter
            oobBtnLP.marginStart = gutter
            oobBtnLinear?.layoutParams = oobBtnLP
        }
    }

    override fun initLayout() {
        Logger.d(AGREEMENT_ACTIVITY_TAG, "initLayout")
    }

    override fun onDestroy() {
        // Detaches the agreement view and drops the reference before the base teardown.
        mRootView?.removeAllViews()
        mAgreementView = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed through the view's cancel button and then closes the activity; the key
        // still reaches the base handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mAgreementView?.cancelButton?.performClick()
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        Logger.d(AGREEMENT_ACTIVITY_TAG, "AgreementView:onPause")
        // Pairs with the registration in onResume, so the observer is active only while the
        // activity is resumed.
        LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java).removeObserver(mObserver)
    }

    override fun onResume() {
        super.onResume()
        Logger.d(AGREEMENT_ACTIVITY_TAG, "AgreementView:onResume")
        LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java).observeForever(mObserver)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that every close, including the one from the observer, uses
        // the close animations.
        overridePendingTransition(
            ResourceIdResolver.activityCloseEnterAnim,
            ResourceIdResolver.activityCloseExitAnim
        )
    }

    companion object {
        private const val AGREEMENT_ACTIVITY_TAG = "AgreementViewExternalActivity"
        private const val AGREEMENT_CONFIRM = "AGREEMENT_CONFIRM"
        private const val AGREEMENT_ACTIVITY_EVENT = "AGREEMENT_ACTIVITY_EVENT"
    }
}
