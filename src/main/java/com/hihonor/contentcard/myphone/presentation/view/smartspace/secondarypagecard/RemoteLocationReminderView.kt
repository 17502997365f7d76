/*
 * A secondary-page reminder card for a device exception event. init inflates the layout and keeps
 * the reminder-time and refresh-time text views. setData writes the event's date and time and the
 * current moment as the refresh time, then installs a click handler that opens the family-space
 * deep link for the event's family id. That jump follows the same launch, flag and tracking steps
 * as the other cards on this page.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard

import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.PushEventBody
import com.hihonor.contentcard.myphone.presentation.view.SecondaryItemBaseFrameLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.Date
import java.util.Locale
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.formatChineseTime

/**
 * 二级页面设备异常提醒卡片
 */
class RemoteLocationReminderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SecondaryItemBaseFrameLayout(context, attrs, defStyleAttr) {
    private var rootLayout: ConstraintLayout? = null
    private var reminderTimeText: HwTextView? = null
    private var refreshTimeText: HwTextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.myphone_item_remote_location_reminder, null, false
        )
        rootLayout = view as? ConstraintLayout
        addView(rootLayout)
        rootLayout?.run {
            reminderTimeText = findViewById(R.id.tv_reminder_time)
            refreshTimeText = findViewById(R.id.tv_refresh_time)
        }
    }

    fun setData(item: PushEventBody?) {
        // The event time arrives as a value that NumberUtils turns into a Long; when it gives
        // null, both time texts keep their earlier content.
        val eventTime = NumberUtils.toLongSafely(item?.eventTime)
        if (eventTime != null) {
            try {
                // The refresh time shown is the moment setData runs, not a value taken from the
                // item.
                val currentTime = System.currentTimeMillis()
                // 提醒时间、刷新时间
                val dateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
                // One MM/dd formatter serves both the event date and the current date.
                val eventDateStr = dateFormat.format(Date(eventTime))
                val eventTimeStr = formatChineseTime(context, eventTime, 1)
                reminderTimeText?.text = "$eventDateStr $eventTimeStr"
                val currentDateStr = dateFormat.format(Date(currentTime))
                val currentTimeStr = formatChineseTime(context, currentTime, 1)
                refreshTimeText?.text = "$currentDateStr $currentTimeStr"
            } catch (e: Exception) {
                // Only logged; any text already set before the failure stays as written.
                Logger.e("RemoteLocationReminderView", "setData timeFormat e=$e")
            }
        }
        // 设置点击事件
        setOnClickListener { v ->
                val familyId = item?.familyInfo?.familyId
                // The listener is installed even when the event time is missing, and familyId is
                // read from the captured item when the click happens.
                val schemeUrl = String.format(
                    StringBuilder("vendorapp://smarthome.example/deep_link?page_type=native&route_path=/home/family/space")
                        .append("&familyId=%s").append("&source=%s").toString(),
                    familyId, "ZnlwLnljdHguLi4w"
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
                // v is this card, so its context is used to launch the intent.
                val isSuccess = CardJumpHelper.startIntentSafely(v.context, intent)
                ClickCardStore.setFamilyMember(true)
                MyPhoneTrackHelper.trackCardClick(
                    "二级页异常提醒",
                    isSuccess
                )

        }
    }


}
