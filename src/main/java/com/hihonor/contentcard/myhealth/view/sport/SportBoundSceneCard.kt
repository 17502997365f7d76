/*
 * Shows the fallback sport card used when health data cannot be displayed: the account is not
 * logged in, the server version is too low, or permission or privacy consent is missing. init
 * inflates SportBoundSceneBinding and keeps its step layout, message text and button. setData
 * picks the case from SportHealthStateHelper.currentStatus and sets the message and button text.
 * It gives the button and the step layout the same click action, which launches the health app or
 * the app market and records a tracked click. All strings are loaded lazily from resources on
 * first use.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.uikit.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.ExerciseCard
import unnamed.ResponseCode
import unnamed.SportBoundSceneBinding
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper
import unnamed.SportTrackHelper

/**
 * 运动边界场景卡片（未登录、版本过低、无权限）
 */
class SportBoundSceneCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {

    /**
     * These are source tags passed to startMyHealth in the login and permission cases. The
     * low-version case jumps to the market and uses no tag.
     */
    companion object {
        private const val NOT_LOGIN = "not_login"
        private const val NO_PERMISSION = "no_permission"
    }

    private val textNoLogin by lazy {
        context.resources.getString(R.string.login_account)
    }
    /**
     * This is a format template, filled with textStep and textExerTime in the permission case.
     */
    private val textPermission by lazy {
        context.resources.getString(R.string.exer_and_health_partition_character)
    }
    private val textLowVersion by lazy {
        context.resources.getString(R.string.current_version_is_too_low)
    }
    private val textStep by lazy {
        context.resources.getString(R.string.sport_walk_today)
    }
    private val textExerTime by lazy {
        context.resources.getString(R.string.sport_training_duration)
    }
    private val buttonTextNoLogin by lazy {
        context.resources.getString(R.string.exer_and_health_login)
    }
    private val buttonTextNoPermission by lazy {
        context.resources.getString(R.string.exer_and_health_look)
    }
    private val buttonTextVersion by lazy {
        context.resources.getString(R.string.exer_and_health_upgrade)
    }

    var binding: SportBoundSceneBinding? = null
    var stepsLayout: LinearLayout? = null
    var messageText: HwTextView? = null
    var actionButton: HwButton? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = SportBoundSceneBinding.inflate(inflater, this, true)
        stepsLayout = binding?.stepsLayout
        messageText = binding?.messageText
        actionButton = binding?.actionButton
    }

    override fun getCardType(): String = "BOUNDARY_SCENES_CARD"

    /**
     * The checks run in a fixed order: login first, then version, then missing data or privacy
     * consent. A logged-out user with null data therefore gets the login text. If no case matches
     * and data is non-null, the views keep whatever text and listeners an earlier call set.
     */
    override fun setData(data: Any?) {
        if (SportHealthStateHelper.currentStatus == ResponseCode.CODE_USER_NOT_LOGIN) {
            messageText?.text = textNoLogin
            actionButton?.text = buttonTextNoLogin
            // setOnClickListener replaces any earlier listener, so repeated setData calls do not
            // stack actions. Here the button and step layout share the login action and tracking
            // code "4".
            actionButton?.setOnClickListener {
                val value = SportHealthClickUtils.startMyHealth(context, NOT_LOGIN)
                SportTrackHelper.trackClickEvent(getCardType(), value, 1, "4", true)
            }
            stepsLayout?.setOnClickListener {
                val value = SportHealthClickUtils.startMyHealth(context, NOT_LOGIN)
                SportTrackHelper.trackClickEvent(getCardType(), value, 1, "4", true)
            }
        } else if (SportHealthStateHelper.currentStatus == ResponseCode.SERVER_VERSION_TOO_LOW) {
            messageText?.text = textLowVersion
            actionButton?.text = buttonTextVersion
            // In the upgrade case both targets open the app market and track code "2".
            actionButton?.setOnClickListener {
                val value = SportHealthClickUtils.jumpToAppMarket(context)
                SportTrackHelper.trackClickEvent(getCardType(), value, 1, "2", true)
            }
            stepsLayout?.setOnClickListener {
                val value = SportHealthClickUtils.jumpToAppMarket(context)
                SportTrackHelper.trackClickEvent(getCardType(), value, 1, "2", true)
            }
        } else if (data == null || SportHealthStateHelper.currentStatus == ResponseCode.CODE_NOT_AGREE_PRIVACY) {
            messageText?.text = String.format(textPermission, textStep, textExerTime)
            actionButton?.text = buttonTextNoPermission
            // In the permission case the button and step layout both open the health app with the
            // no-permission tag and track code "1".
            actionButton?.setOnClickListener {
                val value = SportHealthClickUtils.startMyHealth(context, NO_PERMISSION)
                SportTrackHelper.trackClickEvent(getCardType(), value, 1, "1", true)
            }
            stepsLayout?.setOnClickListener {
                val value = SportHealthClickUtils.startMyHealth(context, NO_PERMISSION)
                SportTrackHelper.trackClickEvent(getCardType(), value, 1, "1", true)
            }
        }
    }

    /**
     * The card always reports itself available; which message it shows is decided in setData.
     */
    override fun isAvailable(): Boolean = true
}
