/*
 * Shows the recommendation service statement as a bottom-anchored AlertDialog hosted by an
 * otherwise empty activity. onCreate sizes the activity window and inflates a title and a
 * statement view. It turns the agreement and privacy titles inside the statement text into
 * clickable spans that share one intent asking for the latest version. The confirm and cancel
 * buttons and the key listener each receive both this activity and the dialog, and outside touches
 * do not cancel it.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.contract.account.IAccountManager
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.hihonor.intelligent.app.activity.BaseActivity
import unnamed.CancelClickListener
import unnamed.ConfirmClickListener
import unnamed.DialogFactory
import unnamed.DialogKeyListener
import com.hihonor.servicecore.utils.Logger
import unnamed.ProtocolClickSpan

class RecommendDialogActivity : BaseActivity(), DIAware {
    /**
     * The graph comes from the Application, which must implement DIAware. The lazy lookup runs on
     * the first injected access.
     */
    override val di: DI by lazy { (application as DIAware).di }
    private val privacyProtocol: IPrivacyProtocol by instance()
    private val privacyWithoutLogin: IPrivacyWithoutLogin by instance()
    private val accountManager: IAccountManager by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        Logger.i("BaseChildDialogActivity log initView")
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.x = 0
        lp.y = 0
        // The activity window gets zero height and the full display width, so only the dialog
        // shows content.
        lp.height = 0
        val display = window.windowManager.defaultDisplay
        lp.width = display.width
        window.attributes = lp
        val statement_title =
            LayoutInflater.from(this).inflate(R.layout.recommend_service_statement_title, null)
        val statement = LayoutInflater.from(this).inflate(R.layout.recommend_service_statement, null)

        val textViewStatement =
            statement.findViewById<HwTextView>(R.id.statement_protocol_content)
        textViewStatement.movementMethod = ProtocolClickSpan.ClickSpanMovementMethod()
        val intent = Intent()
        // When this extra reaches the agreement or privacy activity, its non-blank value skips
        // their local version lookup and goes straight into the page URL.
        intent.putExtra("intent_flag_privacy_version", "latest")
        val protocol_content_agrrement =
            getString(R.string.conclusion_recommend_agrrement)
        val protocol_content_privacy = getString(R.string.conclusion_recommend_privacy)
        val protocol_content = getString(R.string.recommend_service_statement_protocol_content)
        // The template takes the agreement title first and the privacy title second. Each title
        // then appears as plain text that the spans below locate with indexOf.
        val content = String.format(protocol_content, protocol_content_agrrement,protocol_content_privacy)
        val spannableStringBuilder = SpannableString(content)
        // Each span covers the first occurrence of its title, from its index up to index plus
        // length. The click span gets 4 for the agreement title and 5 for the privacy title.
        spannableStringBuilder.setSpan(
            ProtocolClickSpan(
                4,
                intent
            ),
            (content.indexOf(protocol_content_agrrement)),
            content.indexOf(protocol_content_agrrement) + protocol_content_agrrement.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ProtocolClickSpan(
                5,
                intent
            ),
            (content.indexOf(protocol_content_privacy)),
            content.indexOf(protocol_content_privacy) + protocol_content_privacy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textViewStatement.text = spannableStringBuilder
        val conformBtn = statement.findViewById<HwButton>(R.id.conform_btn)
        val cancelBtn = statement.findViewById<HwButton>(R.id.cancel_btn)

        val dialog = android.app.AlertDialog.Builder(this)
            .setCustomTitle(statement_title)
            .setView(statement).create()

        cancelBtn.setOnClickListener(CancelClickListener(this, dialog))
        conformBtn.setOnClickListener(ConfirmClickListener(this, dialog))


        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(DialogKeyListener(this, dialog))
        DialogFactory.show(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initLayout() {
        Logger.i("don't need layout")
    }
}
