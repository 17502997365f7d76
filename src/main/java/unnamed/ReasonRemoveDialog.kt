/*
 * Builds a card-removal confirmation dialog that offers a list of removal reasons. The dialog
 * content is fixed once at construction in dialogParams; getHost exposes it and createDialog
 * renders it. The positive button passes the chosen reason and the "no hint" state to the
 * callback, and the negative button reports failure. The global setting "NO_PROMPT_SWIPE_DELETE"
 * records whether the prompt is off: disableSwipeDeletePrompt writes it and
 * isSwipeDeletePromptNeeded reads it.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.provider.Settings
import android.text.TextUtils
import android.widget.Button
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger

class ReasonRemoveDialog(
    private val context: Context,
    private val reasons: List<FeedbackData>,
    private val serviceName: String?,
    private val cardTitle: String?
) : DialogProvider {
    /**
     * buildRemoveTitle runs during construction; it reads only the constructor properties, which
     * are already set by then.
     */
    private val dialogParams: DialogMessage = DialogMessage(
        title = buildRemoveTitle(),
        messages = context.getString(R.string.card_remove_hint),
        positiveButton = DialogButton(R.string.card_remove),
        negativeButton = DialogButton(R.string.card_cancle),
        options = reasons,
    )

    override fun getHost(): DialogMessage {
        return dialogParams
    }

    override fun createDialog(
        context: Activity,
        callback: AgCardCallback?,
        onFinishCallback: ResultCallback13<Void?, Void?>
    ): AlertDialog? {
        var title = dialogParams.title
        var message = dialogParams.messages
        // With an empty message but a title, the title text moves into the body view and the
        // dialog gets no title bar.
        if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
            message = dialogParams.title
            title = null
        }

        // At most the first five reasons are shown; with seven options, indices 0 to 4 are kept.
        val shownReasons =
            if (dialogParams.options.size > 5) {
                dialogParams.options.subList(0, 5)
            } else {
                dialogParams.options
            }
        val builder = ReasonPicker(
            context,
            shownReasons,
            R.string.remove_reason_title,
            true
        )
        try {
            // Shared across clicks: keeps the last selected reason
            var selectedFeedback =
                FeedbackData(resId = 0, reason = "")
            val build =
                AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(builder.createView(message))
                    .setPositiveButton(dialogParams.positiveButton.text) { dialog, which ->
                        val selectedOption = builder.getSelectedOption()
                        // If nothing has ever been selected, the default FeedbackData with resId 0
                        // and an empty reason is passed to the callback.
                        if (selectedOption != null) {
                            selectedFeedback = selectedOption
                        }
                        callback?.onResult(
                            onFinishCallback,
                            selectedFeedback,
                            builder.isNoHintChecked()
                        )
                    }
                    .setNegativeButton(dialogParams.negativeButton.text) { dialog, which ->
                        callback?.onFailure(onFinishCallback)
                    }
                    .create()
            // Button colors are set when the dialog shows, because its buttons are available only
            // then; hence the null-safe calls.
            build.setOnShowListener { dialog ->
                val neg: Button? = build.getButton(DialogInterface.BUTTON_NEGATIVE)
                neg?.setTextColor(
                    context.resources.getColor(
                        R.color.magic_dialog_alert_button_text,
                        null
                    )
                )
                val pos: Button? = build.getButton(DialogInterface.BUTTON_POSITIVE)
                pos?.setTextColor(context.resources.getColor(R.color.hwedittext_color_error, null))
            }
            return build
        } catch (e: Resources.NotFoundException) {
            Logger.e(YOYO_STACK_FEEDBACK, "dialog error ResourcesNotFoundException")
            return null
        }
    }

    /**
     * Whether the swipe delete prompt should be shown
     *
     * @return true if not disabled and reasons are available
     */
    fun isSwipeDeletePromptNeeded(): Boolean {
        // The prompt is needed unless the setting equals 1 or there are no reasons; an absent
        // setting counts as 0, and any exception counts as not needed.
        return try {
            (Settings.Global.getInt(
                context.contentResolver,
                "NO_PROMPT_SWIPE_DELETE",
                0
            ) != 1 && !dialogParams.options.isEmpty()
                )
        } catch (e: Throwable) {
            Logger.e(YOYO_STACK_FEEDBACK, e)
            false
        }
    }

    fun disableSwipeDeletePrompt() {
        try {
            // Any error in writing the setting is logged and ignored, so the prompt may still
            // appear later.
            Settings.Global.putInt(context.contentResolver, "NO_PROMPT_SWIPE_DELETE", 1)
        } catch (e: Throwable) {
            Logger.e(YOYO_STACK_FEEDBACK, e)
        }
    }

    /**
     * cardTitle takes precedence over serviceName, and null or "" counts as absent. For example, a
     * null cardTitle with serviceName "Weather" uses the with-name string filled with "Weather".
     * If both are absent, the generic title is used.
     */
    private fun buildRemoveTitle(): String {
        return if (cardTitle != null && cardTitle != "") {
            context.getString(R.string.card_remove_title_with_cardname, cardTitle)
        } else if (serviceName != null && serviceName != "") {
            context.getString(R.string.card_remove_title_with_cardname, serviceName)
        } else {
            context.getString(R.string.card_remove_title)
        }
    }

    companion object {
        private const val YOYO_STACK_FEEDBACK = "YoYoStackFeedback"
    }
}
