/*
 * Builds and hosts the feedback dialog shown when a service card is removed. The constructor packs
 * a title, a hint, cancel and remove buttons and the reasons into one DialogMessage. getHost
 * exposes that message, and createDialog turns it into an AlertDialog with a reason picker. attach
 * keeps the host activity and finishes it when the fast service switch turns off. The slide
 * observer registered at construction finishes and forgets that activity once the panel slides
 * out.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.feedback

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.hihonor.hiboard.R
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.Logger
import unnamed.AgCardCallback
import unnamed.DialogButton
import unnamed.DialogMessage
import unnamed.DialogProvider
import unnamed.FastAppDiModule
import unnamed.FeedbackData
import unnamed.MainThreadUtils
import unnamed.ReasonPicker
import unnamed.ResultCallback13
import unnamed.SlideState
import unnamed.SwitchFacade

class FastAppRemoveFeedback(
    private val context: Context,
    reasons: List<FeedbackData>,
    private val serviceName: String?,
) : DialogProvider {
    /**
     * Null until attach runs, and null again after clearActivity finishes the activity.
     */
    private var activity: FragmentActivity? = null

    /**
     * Built once, during construction; title has no backing field, so its getter can already read
     * context and serviceName here.
     */
    private val removeFeedbackData =
        DialogMessage(
            title,
            context.getString(R.string.card_remove_hint),
            DialogButton(R.string.card_cancle),
            DialogButton(R.string.card_remove),
            reasons,
        )

    override fun getHost(): DialogMessage {
        return removeFeedbackData
    }

    override fun createDialog(
        context: Activity,
        callback: AgCardCallback?,
        finishCallback: ResultCallback13<Void?, Void?>,
    ): AlertDialog? {
        var title: String? = removeFeedbackData.title
        var message: String? = removeFeedbackData.messages
        // An empty message with a non-empty title moves the title text into the body and leaves
        // the dialog without a title.
        if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
            message = removeFeedbackData.title
            title = null
        }
        // Shows at most five reasons: seven reasons show the first five, and three reasons show
        // all three.
        val options = if (removeFeedbackData.options.size > 5) {
            removeFeedbackData.options.subList(0, 5)
        } else {
            removeFeedbackData.options
        }
        val reasonPicker = ReasonPicker(context, options, R.string.provide_feedback_on_the_reason_for_removal, false)
        try {
            // If the picker has no selection, this placeholder reason with id 0 and empty text is
            // what gets reported.
            var option = FeedbackData(0, "")
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(reasonPicker.createView(message))
                .setPositiveButton(removeFeedbackData.positiveButton.text) { _, _ ->
                    reasonPicker.getSelectedOption()?.let { option = it }
                    // Hands over the finish callback, the chosen reason and the state of the
                    // picker's no-hint check; cancel reports onFailure instead.
                    callback?.onResult(finishCallback, option, reasonPicker.isNoHintChecked())
                }
                .setNegativeButton(removeFeedbackData.negativeButton.text) { _, _ ->
                    callback?.onFailure(finishCallback)
                }
                .create()
            // The buttons are fetched in the show listener, which runs after the dialog is built;
            // the null-safe calls skip any button that is absent.
            dialog.setOnShowListener {
                val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeButton?.setTextColor(context.resources.getColor(R.color.magic_dialog_alert_button_text, null))
                val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton?.setTextColor(context.resources.getColor(R.color.hwedittext_color_error, null))
            }
            return dialog
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "dialog error ResourcesNotFoundException")
            return null
        }
    }

    override fun attach(activity: FragmentActivity) {
        this.activity = activity
        val activityCopy = activity
        val switchesLiveData = SwitchFacade.switchesLiveData
        // A null Switches value is ignored; only the exact state "off" finishes the activity.
        val switchObserver = Observer<Switches?> { switches ->
            if (switches?.switchState("fastServiceSwitch") == "off") {
                activityCopy.finish()
            }
        }
        // LiveData.observe must run on the main thread; binding the observer to the activity's
        // lifecycle ties it to that activity.
        MainThreadUtils.runOnMain { switchesLiveData.observe(activityCopy, switchObserver) }
    }

    fun clearActivity() {
        activity?.finish()
        activity = null
    }

    init {
        // Registered once per instance at construction, so a slide-out can end the activity
        // attached later.
        val mSlideStateObserver = object : SlideStateObserver() {
            override fun onSlideStateEvent(
                state: SlideState,
                slideOffset: Float,
                extra: String?,
            ) {
                Logger.d(TAG, "dispatchSlideStateChangedEvent state $state")
                if (state == SlideState.STATE_SLIDE_OUT) {
                    clearActivity()
                }
            }
        }

        // 可以调用以下方法进行消息监听
        MainThreadUtils.launchOnMain { FastAppDiModule.getSlideStateDispatcher().registerObserver(mSlideStateObserver) }
    }

    /**
     * A null or empty serviceName falls back to the generic removal title.
     */
    private val title: String
        get() =
            if (null != serviceName && serviceName != "") {
                context.getString(R.string.service_remove_title_with_servicename, serviceName)
            } else {
                context.getString(R.string.service_remove_title)
            }

    companion object {
        private const val TAG = "FastAppRemoveFeedback"
    }
}
