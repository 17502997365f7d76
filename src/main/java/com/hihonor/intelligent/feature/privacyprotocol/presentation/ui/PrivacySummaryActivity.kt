/*
 * Shows the privacy summary page and, when ProtocolStateManager has a change notice pending and no
 * startup guide applies, a non-cancellable notice dialog with two links. onCreate settles
 * isPrivacyPage once and copies it to isOnlineMode, and initData copies it again. On the privacy
 * page onWebViewReady saves the online flag, sets baseUrl from grsUrl and calls reloadDataIfReady.
 * Otherwise it loads content directly. The dialog is created once and reused while summaryDialog
 * holds it.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.hihonor.hiboard.R
import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContext
import unnamed.GrsRequestBuilder
import unnamed.IntelligentDiModule
import unnamed.ProtocolStateManager
import unnamed.SiteConstants
import unnamed.WebViewHelper
import unnamed.WindowUiUtils

class PrivacySummaryActivity : BasePermissionActivity() {
   private var summaryDialog: AlertDialog? = null
   private var isPrivacyPage = false
   /**
    * Resolved on first access only, which happens in onWebViewReady on the privacy page. The
    * startup-guide path never triggers the lookup.
    */
   val grsUrl by lazy {
      val grsServiceInfo = GrsRequestInfo(
            "hiboard",
            "com.hihonor.ams",
            SiteConstants.AMS_AGREEMENT_ROOT,
            "CN"
      )
      val manager = GrsRequestBuilder(AppContext.getGlobalContext(), "hiboard")
      manager.getServiceUrl(grsServiceInfo)
   }

   companion object {
      private const val SUMMARY_PAGE_CODE = 210
   }

   /**
    * Checked on each resume, so a pending notice appears when the user returns. buildAndShowDialog
    * clears the flag only when it actually shows the dialog.
    */
   override fun onResume() {
      super.onResume()
      if (!WindowUiUtils.shouldShowStartupGuide(AppContext.getGlobalContext()) && ProtocolStateManager.isShowDialogNeeded()) {
         buildAndShowDialog()
      }
   }

   override fun getTitleScrollThreshold(): Int = SUMMARY_PAGE_CODE


   override fun onWebViewReady() {
      if (isPrivacyPage) {
         SPUtils.save(application, "isOnline", "isOnlineStatus", true)
         baseUrl = grsUrl
         reloadDataIfReady()
      } else {
         loadContentOnMain()
      }
   }

   @SuppressLint()
   override fun initData() {
      pageType = "privacy_or_terms"
      fileName = "summary"
      isOnlineMode = isPrivacyPage
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      try {
         // Stays false if the check throws, which leads to default content. It is settled and
         // set as the online mode before super.onCreate runs.
         isPrivacyPage = !WindowUiUtils.shouldShowStartupGuide(application)
      } catch (e: Exception) {
         Logger.e("PrivacySummaryActivity", "intent get data error")
      }
      // Checked again against the global context. When the guide applies, the default system UI
      // flags are applied to the window.
      if (WindowUiUtils.shouldShowStartupGuide(AppContext.getGlobalContext())) {
         Logger.d("PrivacySummaryActivity", "hide system bar")
         WindowUiUtils.applyDefaultSystemUiFlags(window)
      }
      Logger.d("PrivacySummaryActivity", "url is privacy :%s", isPrivacyPage)
      isOnlineMode = isPrivacyPage
      super.onCreate(savedInstanceState)
   }

   /**
    * Creates the dialog only while summaryDialog is null, so repeated resumes reuse one instance.
    * The LinkMovementMethod is set on the message view after show, so its spans take clicks.
    */
   fun buildAndShowDialog() {
      if (summaryDialog == null) {
         summaryDialog = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.hiboard_privacy_change_notice))
            .setMessage(buildDetailText())
            .setNeutralButton(resources.getString(R.string.preset_permissions_confirm_button)) { _, _ ->

               dismissDialog()

            }.setCancelable(false).create()
            .apply {
               setOnKeyListener { _, keyCode, keyEvent ->
                  if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                     dismissDialog()
                     return@setOnKeyListener true
                  }
                  false
               }
            }
      }
      summaryDialog?.apply {
         if (!isShowing) {
            show()
            ProtocolStateManager.setShowDialogNeeded(false)
         }
         setCanceledOnTouchOutside(false)
         findViewById<TextView>(android.R.id.message)?.movementMethod =
            LinkMovementMethod.getInstance()
      }
   }

   /**
    * Clears summaryDialog only if the dialog was showing. A dialog that was created but is hidden
    * is kept for reuse.
    */
   fun dismissDialog() {
      summaryDialog?.apply {
         if (isShowing) {
            dismiss()
            summaryDialog = null
         }
      }
   }

   override fun onDestroy() {
      super.onDestroy()
      dismissDialog()
   }

   /**
    * Formats the dialog text and links the first occurrence of each inserted string. The links are
    * drawn in magic_functional_blue with the medium font and no underline. For example, "See %s
    * and %s" with "details" and "statement" gives spans 4..11 and 16..25. The first link opens
    * ChangeDetailsActivity with changeType 2 and the second opens PrivacyActivity, both through
    * the jump component, which may be null.
    */
   fun buildDetailText(): SpannableString {
      val changeDetailText = resources.getString(R.string.hiboard_privacy_change_detail)
      val aboutText = resources.getString(R.string.about_privacy_statement)
      val allContent = resources.getString(R.string.hiboard_privacy_change_dialog_content)
         .format(changeDetailText, aboutText)
      val clickableSpan1 = object : ClickableSpan() {
         override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.setColor(AppContext.getGlobalContext().getColor(R.color.magic_functional_blue))
            ds.typeface = Typeface.create(
               resources.getString(R.string.magic_text_font_family_medium),
               Typeface.NORMAL
            )
         }

         override fun onClick(widget: View) {
            val intent = Intent()
            intent.putExtra("changeType", 2)
            IntelligentDiModule.getPrivacyProtocolJump()
               ?.privacyJumpByName("ChangeDetailsActivity", false, this@PrivacySummaryActivity, intent)
         }
      }
      val clickableSpan2 = object : ClickableSpan() {
         override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.setColor(AppContext.getGlobalContext().getColor(R.color.magic_functional_blue))
            ds.typeface = Typeface.create(
               resources.getString(R.string.magic_text_font_family_medium),
               Typeface.NORMAL
            )
         }

         override fun onClick(widget: View) {
            IntelligentDiModule.getPrivacyProtocolJump()
               ?.privacyJumpByName("PrivacyActivity", false, this@PrivacySummaryActivity)
         }
      }
      return SpannableString(allContent).apply {
         var start = allContent.indexOf(changeDetailText)
         setSpan(clickableSpan1, start, start + changeDetailText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
         start = allContent.indexOf(aboutText)
         setSpan(clickableSpan2, start, start + aboutText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
      }
   }

   /**
    * Relies on onWebViewReady having set baseUrl from grsUrl first.
    */
   fun reloadDataIfReady() {
      // Without a base URL, neither the summary's online address nor the delayed load is made.
      if (baseUrl.isNullOrEmpty()) {
         return
      }
      //pv上报
      buildOnlineUrl(1068, 1)
      // When WebViewHelper reports no usable WebView, only buildOnlineUrl runs and no content is
      // loaded.
      if (WebViewHelper.isWebViewAvailable()) {
         Logger.d("PrivacySummaryActivity", "invoke initData again")
         loadContentOnMain()
      }
   }
}
