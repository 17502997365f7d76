/*
 * Shows a negative-feedback dialog for a memory summary and reports the user's answer through
 * MemoryTrackHelper under the session id from the launching intent. onCreate records dark mode,
 * device form and screen direction, then loads reason tags from remote app config, falling back to
 * four built-in tags. It then builds and shows the AlertDialog and only after that binds its
 * buttons, because getButton returns them only once the dialog is shown. Submit, cancel, back,
 * onPause or a tracked configuration change each dismiss the dialog, and every dismissal finishes
 * the activity. A success toast appears in onDestroy only if feedback was submitted.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_memory.R as FeatureMemoryR
import com.hihonor.intelligent.app.activity.DialogTrackEventActivity
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.squareup.moshi.JsonAdapter
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.MemoryTrackHelper

class MemoryFeedBackDialogActivity : DialogTrackEventActivity() {
    companion object {
        private const val TAG = "MemoryFeedBackDialogActivity"
        private const val CONFIG_TAG = "AppConfigManager"
        private const val PRESET_SPACE_INFOS = "presetSpaceInfos"
        private const val PAGE_ID = "SC_HIBOARD_MY_MODULE"
        private const val CONFIG_TYPE = "my_ai_summary_negative_feedback"
        private const val KEY_SESSION_ID = "session_id"
        private const val FEEDBACK_DISLIKE = "dislike"
        /**
         * Used as the counter's upper bound and as the threshold for the limit toast in
         * afterTextChanged; nothing in this class cuts the input to this length.
         */
        private const val MAX_REASON_LENGTH = 100
    }

    private lateinit var reasonEt: HwEditText
    private lateinit var flowLayout: MemoryFlowLayout
    /**
     * Filled once by loadPresetWords before the flow layout's adapter is built from it, so its
     * order is the display order.
     */
    private val feedBackWords = mutableListOf<MemoryFeedBackWord>()
    private var sessionId: String = ""

    private var dialog: AlertDialog? = null
    /**
     * Kept current by onTextChanged so the tag listener can also check for typed text when it
     * decides whether submit is enabled.
     */
    private var inputLength = 0
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null
    /**
     * Set only by submitNegFeedback; onDestroy reads it to decide on the success toast.
     */
    private var feedbackSubmitted = false

    /**
     * Snapshots taken in onCreate and never refreshed, so isConfigurationChanged always compares
     * against the launch state.
     */
    private var darkModeEnabled: Boolean? = null
    private var openTahitiOrPad: Boolean = false
    private var screenDirection: Int = -1

    private fun onCancelClick(view: View?) {
        dismissDialog()
        MemoryTrackHelper.getInstance().trackButtonClick(sessionId, FEEDBACK_DISLIKE)
    }

    /**
     * Only the first entry of selects is reported, even if several tags are selected.
     */
    private fun onSubmitClick(view: View?) {
        val selectedWord = flowLayout.selects.firstOrNull()
        val inputReason = reasonEt.text?.toString() ?: ""
        submitNegFeedback(selectedWord, inputReason)
        dismissDialog()
    }

    /**
     * Back is acted on at key-up only, and true is returned then so the dialog's own back handling
     * does not also run; key-down and other keys return false and pass through.
     */
    private fun onDialogKey(dialog1: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        Logger.i(TAG, "dialog key listener, code: $keyCode, event: ${event.action}")
        var handled = false
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // The cast holds because this listener is only attached to the AlertDialog built in
            // showFeedbackDialog.
            val alertDialog = dialog1 as AlertDialog
            if (alertDialog.isShowing) {
                MemoryTrackHelper.getInstance().trackButtonClick(sessionId, FEEDBACK_DISLIKE)
                dismissDialog()
            }
            handled = true
        }
        return handled
    }

    /**
     * Runs for every dismissal, including the plain dismiss in onPause, so the activity never
     * outlives its dialog.
     */
    private fun onDialogDismiss(dialog1: DialogInterface) {
        Logger.i(TAG, "showDiaLog dismiss")
        finish()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        finish()
    }

    /**
     * Listeners set on the Button objects replace the dialog's built-in click handling (the
     * builder was given null listeners), so each handler must dismiss the dialog itself.
     */
    private fun bindDialogButtons() {
        positiveButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        negativeButton = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
        // Submit stays disabled until a tag is selected or text is typed.
        positiveButton?.isEnabled = false
        negativeButton?.setOnClickListener { onCancelClick(it) }
        positiveButton?.setOnClickListener { onSubmitClick(it) }
    }

    /**
     * Takes the JSON list under presetSpaceInfos, then the entry whose presetSpaceCode is PAGE_ID,
     * then its config whose configType is CONFIG_TYPE. It parses that config's configMeta as
     * ConfigMetaJson and keeps the values with non-empty labels. A missing step or any parse error
     * yields null, which selects the built-in tags.
     */
    private fun loadPresetWords() {
        // The outer catch also covers failures while reading the config repository itself.
        val presetSpaceInfos: List<PresetSpaceInfoListJson>? = try {
            val presetJson = AppConfigManager.getConfigRepository().getString(PRESET_SPACE_INFOS, null)
            if (presetJson != null) {
                try {
                    val adapter: JsonAdapter<List<PresetSpaceInfoListJson>> = MoshiUtils.moshiBuild
                        .adapter(object : TypeToken<List<PresetSpaceInfoListJson>>() {}.type)
                    adapter.fromJson(presetJson)
                } catch (e: Throwable) {
                    Logger.e(CONFIG_TAG, e)
                    null
                }
            } else {
                null
            }
        } catch (e: Throwable) {
            Logger.e(CONFIG_TAG, e)
            null
        }
        val configs = presetSpaceInfos?.find { it.presetSpaceCode == PAGE_ID }?.configs ?: emptyList()
        Logger.d(TAG, "presetSpaceInfos configList: $configs")
        // find takes the first match, so any later entries with the same configType are ignored.
        val configList = configs.find { it.configType == CONFIG_TYPE }
            ?.configMeta
            ?.let { metaJson ->
                try {
                    val adapter: JsonAdapter<ConfigMetaJson> = MoshiUtils.moshiBuild
                        .adapter(object : TypeToken<ConfigMetaJson>() {}.type)
                    adapter.fromJson(metaJson)
                } catch (e: Throwable) {
                    Logger.e(CONFIG_TAG, e)
                    null
                }
            }
            ?.value?.filterNot { it.lable.isNullOrEmpty() }
        // An empty list after filtering also falls back. For example, a value list holding one
        // entry with an empty label and one with a label leaves one remote tag.
        if (!configList.isNullOrEmpty()) {
            feedBackWords.addAll(configList)
        } else {
            // Built-in reasons used when no remote configuration is available
            feedBackWords.add(MemoryFeedBackWord("1", "\u6587\u5b57\u592a\u591a"))
            feedBackWords.add(MemoryFeedBackWord("2", "\u90e8\u5206\u6570\u636e\u4e0d\u60f3\u5728\u8fd9\u5c55\u793a"))
            feedBackWords.add(MemoryFeedBackWord("3", "\u6ca1\u6709\u6211\u5173\u6ce8\u7684\u6570\u636e\u603b\u7ed3"))
            feedBackWords.add(MemoryFeedBackWord("4", "\u6587\u6848\u98ce\u683c\u592a\u65e0\u8da3"))
        }
    }

    /**
     * Returns true when any snapshot differs. Example: launched with dark mode on, the new uiMode
     * reports night-no, so false == true fails and the method returns true.
     */
    private fun isConfigurationChanged(newConfig: Configuration): Boolean {
        val isCurrentDark = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val isCurrentOpenTahitiOrPad = DeviceUtils.isOpenTahitiOrPad()
        val currentScreenDirection = screenDirection()
        Logger.d(TAG, "onConfigurationChanged oldDarkMode = $darkModeEnabled newIsDarkMode " +
                "$isCurrentDark currentScreenDirection $currentScreenDirection screenDirection " +
                "$screenDirection isCurrentOpenTahitiOrPad $isCurrentOpenTahitiOrPad isOpenTahitiOrPad $openTahitiOrPad")

        val currentConfig = (darkModeEnabled == isCurrentDark &&
                isCurrentOpenTahitiOrPad == openTahitiOrPad &&
                currentScreenDirection == screenDirection)
        return !currentConfig
    }

    private fun showFeedbackDialog() {
        val titleView = LayoutInflater.from(this).inflate(FeatureMemoryR.layout.memory_feed_back_dialog_title, null)
        val titleText: HwTextView = titleView.findViewById(FeatureMemoryR.id.cn_title)
        titleText.text = getString(FeatureMemoryR.string.memory_negative_feedback_dialog_title)

        val customContent = LayoutInflater.from(this).inflate(FeatureMemoryR.layout.dialog_ai_feedback_content, null)
        reasonEt = customContent.findViewById(FeatureMemoryR.id.ai_feedback_reason_input)
        val inputHint: HwTextView = customContent.findViewById(FeatureMemoryR.id.ai_feedback_reason_count)
        val countText = String.format(
            getString(FeatureMemoryR.string.memory_negative_feedback_reason_count),
            inputLength,
            MAX_REASON_LENGTH
        )
        inputHint.text = countText
        // The description is the counter text with each "/" replaced by a space, so a counter
        // shown as 5/100 is described as 5 100.
        inputHint.contentDescription = countText.replace("/", " ")
        flowLayout = customContent.findViewById(FeatureMemoryR.id.ai_flowlayout)

        reasonEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputLength = s?.length ?: 0
                val newCountText = String.format(
                    getString(FeatureMemoryR.string.memory_negative_feedback_reason_count),
                    inputLength,
                    MAX_REASON_LENGTH
                )
                inputHint.text = newCountText
                inputHint.contentDescription = newCountText.replace("/", " ")
                // Example: no tag selected and the text cleared to length 0 disables submit again.
                positiveButton?.isEnabled = flowLayout.selects.isNotEmpty() || inputLength > 0
            }

            override fun afterTextChanged(s: Editable?) {
                // Because the test is >=, reaching exactly 100 characters already shows the toast
                // and turns the counter red, and the toast repeats on each edit while at or above
                // the limit.
                val hasExceededLimit = (s?.length ?: 0) >= MAX_REASON_LENGTH
                if (hasExceededLimit) {
                    ToastUtils.showMessage(
                        AppContextHolder.getGlobalContext(),
                        this@MemoryFeedBackDialogActivity.resources
                            .getString(FeatureMemoryR.string.memory_feed_back_text_limit)
                    )
                    inputHint.setTextColor(Color.RED)
                } else {
                    // Restores the normal counter color once the length drops below the limit.
                    inputHint.setTextColor(getColor(R.color.magic_color_text_tertiary))
                }
            }
        })

        flowLayout.setTagCheckedMode(1)
        flowLayout.setTagCancelable(true)
        flowLayout.setOnTagSelectListener(object : MemoryFlowLayout.OnTagSelectListener {
            override fun onTagSelect(parent: MemoryFlowLayout?, selected: Set<MemoryFlowLayout.SelectableItem>) {
                // Uses the selection set passed to the callback together with the last text length
                // kept in inputLength.
                positiveButton?.isEnabled = selected.isNotEmpty() || inputLength > 0
            }
        })

        flowLayout.setAdapter(
            MemoryFeedBackAdapter(
                this,
                feedBackWords.map {
                    // A null sort or label is shown as an empty string.
                    MemoryFeedBackAdapter.FeedBackOptionCheck(it.sort ?: "", it.lable ?: "")
                }
            )
        )

        // 33948078: platform alert dialog theme
        dialog = AlertDialog.Builder(this, 33948078)
            .setCustomTitle(titleView)
            .setView(customContent)
            .setNegativeButton(resources.getString(R.string.cancel_button), null)
            .setPositiveButton(FeatureMemoryR.string.memory_submit_button, null)
            .create().also { dialog ->
                dialog.setOnKeyListener { dialog1, keyCode, event ->
                    return@setOnKeyListener onDialogKey(dialog1, keyCode, event)
                }
                dialog.setOnDismissListener { onDialogDismiss(it) }
                // If show() does not leave the dialog visible, the activity finishes rather than
                // stay open with nothing on screen.
                if (!isDestroyed) {
                    dialog.show()
                    if (!dialog.isShowing) {
                        Logger.e(TAG, "dialog is not show")
                        finish()
                    }
                } else {
                    Logger.i(TAG, "showDiaLog fail is dead")
                }
            }
    }

    /**
     * The flag is set before the message is built, so the success toast still appears if building
     * or tracking throws. Example: a selected tag plus "abc" sends {"feedbackReason": tag text,
     * "msg": "abc"}; with no tag selected only "msg" is sent, even when it is empty.
     */
    private fun submitNegFeedback(selected: MemoryFlowLayout.SelectableItem?, inputReason: String) {
        Logger.d(TAG, "submitNegFeedBack selected $selected inputReason $inputReason")
        feedbackSubmitted = true
        try {
            val dislikeMsg = JSONObject().apply {
                // A selected item of another type adds no feedbackReason key.
                if (selected is MemoryFeedBackAdapter.FeedBackOptionCheck) {
                    put("feedbackReason", selected.wordDesc)
                }
                put("msg", inputReason)
            }
            MemoryTrackHelper.getInstance().trackButtonClick(sessionId, FEEDBACK_DISLIKE, dislikeMsg.toString())
        } catch (e: Exception) {
            Logger.e(TAG, "submitNegFeedBack error")
        }
    }

    /**
     * Changes that leave all three snapshots equal keep the dialog open; otherwise the dialog
     * closes and is tracked as a dislike with no reason.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dialog?.let {
            if (it.isShowing && isConfigurationChanged(newConfig)) {
                MemoryTrackHelper.getInstance().trackButtonClick(sessionId, FEEDBACK_DISLIKE)
                dismissDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
        // A missing extra leaves an empty session id, which is still used for tracking.
        sessionId = intent.getStringExtra(KEY_SESSION_ID) ?: ""
        darkModeEnabled = isDarkModeEnabled()
        openTahitiOrPad = DeviceUtils.isOpenTahitiOrPad()
        screenDirection = screenDirection()
        // The tags must load before the dialog builds its adapter, and the dialog must be shown
        // before its buttons are bound.
        loadPresetWords()
        showFeedbackDialog()
        bindDialogButtons()
    }

    /**
     * The toast goes through the global application context because this activity is being
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (feedbackSubmitted) {
            ToastUtils.showMessage(
                AppContextHolder.getGlobalContext(),
                resources.getString(FeatureMemoryR.string.memory_negative_feedback_success)
            )
        }
    }

    /**
     * Leaving the screen counts as a dislike without a reason; the dismiss fires onDialogDismiss,
     * which finishes the activity.
     */
    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
        if (dialog?.isShowing == true) {
            MemoryTrackHelper.getInstance().trackButtonClick(sessionId, FEEDBACK_DISLIKE)
            dialog?.dismiss()
        }
    }

    /**
     * With null resources the uiMode defaults to 0, which reads as not dark.
     */
    private fun isDarkModeEnabled(): Boolean =
        (resources?.configuration?.uiMode ?: 0) and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
