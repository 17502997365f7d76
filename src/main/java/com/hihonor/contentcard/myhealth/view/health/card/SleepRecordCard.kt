/*
 * A health card view that inflates its layout once. setData then chooses the subtitle and the
 * click handler chooses where to go, both from the shared status in SportHealthStateHelper. The
 * status is read again on every click and every setData call, so the subtitle shown and the click
 * target can differ if the status changes in between. In the default branch, the click uses
 * whatever healthData the last setData stored, so a click before any data does nothing.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecordHealthData
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.ResponseCode
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper

/**
 * 早睡打卡卡片: the early-sleep check-in record (data type 101) on the health page's third place,
 * built by HealthCardViewHelper for "SLEEP_CARD".
 */
class SleepRecordCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {

    private val titleText: HwTextView
    private val subtitleText: HwTextView
    private var healthData: ClockRecordHealthData? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.health_sleep_record_view, this, true)
        titleText = findViewById(R.id.tv_sleep_record_title)
        subtitleText = findViewById(R.id.tv_sleep_record_subtitle)
        titleText.text = context.getString(R.string.health_sleep_record_sec_card_title)
        setOnClickListener {
            // Taps that DoubleClickUtils reports as repeated are ignored.
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            // Not-logged-in and no-privacy-consent open the health app on a page named for the
            // state. A too-old server version opens the app market. Any other status hands the
            // click to the stored data, passing false and "5".
            when (SportHealthStateHelper.currentStatus) {
                ResponseCode.CODE_USER_NOT_LOGIN -> SportHealthClickUtils.startMyHealth(context, "not_login")
                ResponseCode.CODE_NOT_AGREE_PRIVACY -> SportHealthClickUtils.startMyHealth(context, "no_permission")
                ResponseCode.SERVER_VERSION_TOO_LOW -> SportHealthClickUtils.jumpToAppMarket(context)
                else -> healthData?.handleHomeClick(context, false, "5")
            }
        }
    }

    override fun getCardType(): String = "SLEEP_CARD"

    override fun setData(data: Any?) {
        // Data of any other type clears healthData, so the subtitle falls back to the setting
        // prompt.
        healthData = data as? ClockRecordHealthData
        Logger.d(TAG, "setData %s", healthData)
        val record = healthData?.clockRecord
        // The branches are tried in order. The login and upgrade prompts win over everything else,
        // and a blocked state or a missing record shows the setting prompt. A finished record with
        // a day difference of 0 shows the clocked text; finishStatus true with a difference of 1
        // falls through to the clock-in prompt.
        subtitleText.text = when {
            SportHealthStateHelper.currentStatus == ResponseCode.CODE_USER_NOT_LOGIN ->
                context.getString(R.string.exer_and_health_login)
            SportHealthStateHelper.currentStatus == ResponseCode.SERVER_VERSION_TOO_LOW ->
                context.getString(R.string.exer_and_health_upgrade)
            SportHealthStateHelper.isStateBlocked() || record == null ->
                context.getString(R.string.health_sleep_record_setting_subheading)
            record.finishStatus && record.getRecordDayDiff() == 0 ->
                context.getString(R.string.health_sleep_record_punch_record_subheading_clocked)
            else -> context.getString(R.string.health_sleep_record_punch_record_subheading_clock)
        }
    }

    companion object {
        private const val TAG = "SleepRecordCard"
    }
}
