/*
 * Works as a pass-through activity with no UI of its own. It picks a destination from
 * ClosePolicy.isProtocolAgreed() and finishes immediately in either case.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.hihonor.intelligent.app.activity.BaseActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyJumpManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AndroidUtil2
import unnamed.ClosePolicy
import unnamed.ResourceIdResolver

/**
 * 设置入口：未同意协议时先拉起协议页，否则跳转个人设置
 */
class SettingGuideActivity : BaseActivity() {

    companion object {
        private const val TAG = "SettingGuideActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before super.onCreate, because window features must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        BarUtils.updateStatusBar(this)
        super.onCreate(savedInstanceState)
    }

    override fun initLayout() {
        if (!ClosePolicy.isProtocolAgreed()) {
            Logger.d(TAG, "wait for protocol confirm")
            val agreementView = Intent(
                this, AgreementViewExternalActivity::class.java
            )
            // Marks the agreement activity as opened from this entry. The key and the value are
            // the same string.
            agreementView.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            AndroidUtil2.startActivityWithOptions(
                this,
                agreementView,
                ResourceIdResolver.activityOpenEnterAnim,
                ResourceIdResolver.activityOpenExitAnim
            )
        } else {
            PrivacyJumpManager.getInstance().jumpToPersonalSetting(this)
        }
        // Finishing in both branches means this activity does not stay beneath the screen it
        // started.
        finish()
    }
}
