/*
 * Supplies the dialog that asks why a service card is being removed and closes the hosting
 * activity when it should no longer be shown. The dialog's title, hint, buttons and reason options
 * are built once per instance, on first use by createDialog or getHost. attach stores the activity
 * and watches the switches on it, and a slide-out event then finishes that activity and drops the
 * reference. Slide-out events that arrive before attach, or after the first finish, find no
 * activity and do nothing.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.feedback

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Resources
import androidx.fragment.app.FragmentActivity
import com.hihonor.hiboard.R
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.servicecore.utils.Logger
import unnamed.AgCardCallback
import unnamed.BackgroundExecutor
import unnamed.DialogButton
import unnamed.DialogMessage
import unnamed.DialogProvider
import unnamed.FeedbackData
import unnamed.ReasonPicker
import unnamed.ResultCallback13
import unnamed.ServiceLocator
import unnamed.SlideState
import unnamed.SwitchManager
import unnamed.AppContext.globalContext

internal class IconServiceCardFeedback(private val serviceName: String) : DialogProvider {

    private var activity: FragmentActivity? = null

    /**
     * Built the first time dialogMessage is read, so the string resources are looked up once and
     * reused by every later dialog and by getHost.
     */
    private val dialogMessageLazy = lazy {
        DialogMessage(
            title = buildTitle(),
            messages = globalContext.getString(R.string.card_remove_hint),
            positiveButton = DialogButton(R.string.card_remove),
            negativeButton = DialogButton(R.string.card_cancle),
            options = buildOptions()
        )
    }

    private val slideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, progress: Float, ggKey: String?) {
            Logger.d("UiUtils", "onSlideStateEvent -> state: %s", state)
            if (state == SlideState.STATE_SLIDE_OUT) {
                finishActivity()
            }
        }
    }

    /**
     * The slide observer is registered on the main thread as soon as the instance is created,
     * before any activity is attached.
     */
    init {
        BackgroundExecutor.launchOnMain {
            ServiceLocator.slideStateDispatcher.registerObserver(slideStateObserver)
        }
    }

    override fun createDialog(
        context: Activity,
        callback: AgCardCallback?,
        finishCallback: ResultCallback13<Void?, Void?>
    ): AlertDialog? = ReasonPicker(
        context,
        dialogMessage.options,
        R.string.provide_feedback_on_the_reason_for_removal,
        false
    ).run {
        // Confirming passes the selected reason and the no-hint checkbox state to the callback,
        // and cancelling reports a failure; with a null callback, neither button reports anything.
        val dialog = AlertDialog.Builder(context)
            .setTitle(dialogMessage.title)
            .setView(createView(dialogMessage.messages))
            .setPositiveButton(dialogMessage.positiveButton.text) { _, _ ->
                val option = getSelectedOption()
                callback?.onResult(finishCallback, option, isNoHintChecked())
            }
            .setNegativeButton(dialogMessage.negativeButton.text) { _, _ ->
                callback?.onFailure(finishCallback)
            }
            .create()

        // Button colours are set once the dialog is shown; if a colour resource is missing, that
        // button keeps its default colour.
        dialog.setOnShowListener {
            val colorPrimary: Int? = try {
                context.resources.getColor(R.color.magic_dialog_alert_button_text, null)
            } catch (e: Resources.NotFoundException) {
                null
            }
            val colorError: Int? = try {
                context.resources.getColor(R.color.hwedittext_color_error, null)
            } catch (e: Resources.NotFoundException) {
                null
            }
            colorPrimary?.let {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(it)
            }
            colorError?.let {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(it)
            }
        }
        dialog
    }

    /**
     * The switch observer is bound to this activity's lifecycle, so LiveData stops delivering
     * updates once the activity is destroyed.
     */
    override fun attach(activity: FragmentActivity) {
        this.activity = activity
        val switchesLiveData = SwitchManager.getSwitchesLiveData()
        val switchObserver = FastServiceSwitchObserver(activity)
        BackgroundExecutor.runOnMain {
            switchesLiveData.observe(activity, switchObserver)
        }
    }

    /**
     * Clearing the field makes repeated slide-out events harmless and stops the instance from
     * holding a finished activity.
     */
    private fun finishActivity() {
        activity?.finish()
        activity = null
    }

    /**
     * The list order is the order the picker receives; each id stays with its text, so the second
     * entry carries id 4.
     */
    private fun buildOptions(): MutableList<FeedbackData> {
        return mutableListOf<FeedbackData>().apply {
            add(FeedbackData(1, globalContext.getString(R.string.not_required)))
            add(FeedbackData(4, globalContext.getString(R.string.not_like_content)))
            add(FeedbackData(3, globalContext.getString(R.string.involving_privacy)))
            add(FeedbackData(2, globalContext.getString(R.string.service_not_required)))
        }
    }

    /**
     * A blank name such as "  " falls back to the generic title; otherwise the name is inserted
     * into the formatted title.
     */
    private fun buildTitle() = if (serviceName.isBlank()) {
        globalContext.getString(R.string.service_remove_title)
    } else {
        globalContext.getString(R.string.service_remove_title_with_servicename, serviceName)
    }

    override fun getHost() = dialogMessage

    private val dialogMessage: DialogMessage
        get() = dialogMessageLazy.value
}
