/*
 * Builds the card-removal confirmation dialog. At construction it assembles a DialogMessage from
 * the card or service name, a fixed hint and the feedback reasons. createDialog then turns that
 * message into an AlertDialog with a reason picker and reports the pressed button to the
 * AgCardCallback, passing the finish callback along. shouldShowDialog and disableSwipeDeletePrompt
 * share the global setting NO_PROMPT_SWIPE_DELETE, where 1 suppresses the dialog except for the
 * multi-view master card.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.text.TextUtils
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger

class CardRemoveDialog(
    val context: Context,
    val reasons: List<FeedbackData>,
    val serviceName: String?,
    val cardTitle: String?,
    val menuData: MenuData
) : DialogProvider {

    /**
     * Built once when the object is created, so the title and options are fixed from then on.
     */
    val removeData: DialogMessage = DialogMessage(
        title = buildTitle(),
        messages = buildHint(),
        negativeButton = DialogButton(R.string.card_cancle),
        positiveButton = DialogButton(R.string.card_remove),
        options = reasons
    )

    override fun getHost(): DialogMessage = removeData

    private fun buildTitle(): String {
        // Prefers cardTitle, then serviceName, and falls back to the title string without a name
        // when both are null or empty.
        return if (cardTitle.isNullOrEmpty()) {
            if (serviceName.isNullOrEmpty()) {
                context.getString(R.string.card_remove_title)
            } else {
                context.getString(R.string.card_remove_title_with_cardname, serviceName)
            }
        } else {
            context.getString(R.string.card_remove_title_with_cardname, cardTitle)
        }
    }

    private fun buildHint(): String {
        return context.getString(R.string.card_remove_hint)
    }

    override fun createDialog(
        context: Activity,
        fg: AgCardCallback?,
        finishCallback: ResultCallback13<Void?, Void?>,
    ): AlertDialog? {

        var title = removeData.title
        var message = removeData.messages

        // When there is no message but there is a title, the title text moves into the message
        // body and the dialog gets no title.
        if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
            message = removeData.title
            title = null
        }


        // Only the first five options reach the picker; lists of five or fewer are passed as they
        // are.
        val showReason = removeData.options.size > 5
        var reason = if (showReason) {
            removeData.options.subList(0, 5)
        } else {
            removeData.options
        }
        // The no-hint option is shown for every card except the multi-view master card.
        val isDisplayNoHint = !isMultiViewMaster()
        val view = ReasonPicker(context, reason, R.string.remove_reason_title, isDisplayNoHint)
        try {
            val finalTitle = title
            val finalMessage = message
            // Keeps the last picked reason between clicks
            var selectedReason = FeedbackData(0, "")
        val feedback = DialogUtils.alertDialogBuilder(context)
            .setTitle(finalTitle)
            .setView(view.createView(finalMessage))
            .setPositiveButton(removeData.positiveButton.text) { _, _ ->
                val option = view.getSelectedOption()
                // If nothing is picked, the last selected reason is sent, initially
                // FeedbackData(0, ""), together with the state of the no-hint checkbox.
                if (option != null) selectedReason = option
                fg?.onResult(
                    finishCallback,
                    selectedReason,
                    view.isNoHintChecked()
                )
            }
            .setNegativeButton(removeData.negativeButton.text) { _, _ ->
                fg?.onFailure(finishCallback)
            }.create()
        // Colors are applied once the dialog is shown, when getButton can return the buttons; the
        // null checks skip any button that is absent.
        feedback.setOnShowListener {
            val button = feedback.getButton(AlertDialog.BUTTON_NEGATIVE)
            if (button != null) {
                button.setTextColor(context.resources.getColor(R.color.magic_dialog_alert_button_text, null))
            }
            val button1 = feedback.getButton(AlertDialog.BUTTON_POSITIVE)
            if (button1 != null) {
                button1.setTextColor(context.resources.getColor(R.color.hwedittext_color_error, null))
            }
        }

        return feedback
        } catch (ignore: Resources.NotFoundException) {
            Logger.e("YoYoStackFeedback", "dialog error ResourcesNotFoundException")
            return null
        }
    }

    fun shouldShowDialog(): Boolean {
        return try {
            // The multi-view master card always shows the dialog, regardless of the global setting
            // or the option list.
            if(isMultiViewMaster()){
                Logger.i("YoYoStackFeedback", "SCENE_MENU shouldShowDialog isMultiViewMaster")
                return true
            }
            // The setting defaults to 0 when absent, so the dialog shows until something writes 1.
            val isNoPrompt =
                Settings.Global.getInt(
                    context.contentResolver,
                    "NO_PROMPT_SWIPE_DELETE",
                    0
                ) != 1
            // An empty reason list also suppresses the dialog, and any exception in this method
            // returns false.
            val isShow = isNoPrompt && removeData.options.isNotEmpty()
            Logger.i("YoYoStackFeedback", "SCENE_MENU shouldShowDialog isShow:${isShow},global result:${isNoPrompt},msg options:${removeData.options}")
            isShow
        } catch (e: Exception) {
            Logger.e("YoYoStackFeedback", e)
            false
        }

    }

    fun disableSwipeDeletePrompt() {
        kotlin.runCatching {
            // Writing 1 makes shouldShowDialog return false for cards that are not the multi-view
            // master; a failed write is only logged.
            Settings.Global.putInt(
                context.contentResolver,
                "NO_PROMPT_SWIPE_DELETE",
                1
            )
        }.onFailure { Logger.e("YoYoStackFeedback", it) }
    }

    private fun isMultiViewMaster() : Boolean{
        return menuData.isDepend && menuData.isMultiView && menuData.realType == -1
    }

    companion object
}
