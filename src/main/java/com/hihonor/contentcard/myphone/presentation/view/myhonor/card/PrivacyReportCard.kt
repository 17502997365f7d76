/*
 * Builds a privacy report card with two tap targets, the background and a button, that open the
 * same view URI. Each tap records the card type in ClickCardStore, starts the activity through
 * CardJumpHelper, and tracks the outcome. setData takes the desc of the first privacy entry whose
 * type is 2 and shows it as the date. It then turns that text into a month number with parseMonth
 * and passes it to the month view, which is looked up lazily. The card also supplies a blue
 * gradient and its height fraction.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.Calendar
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class PrivacyReportCard @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {
    // The card reports itself unavailable in every case, whatever data it is given.
    override fun isAvailable() = false

    override fun getCardSource() = PushChannel.HonorSide

    override fun getCardType() = "PRIVACY_REPORT"

    init {
        LayoutInflater.from(getContext())
            .inflate(R.layout.myphone_layout_privacyreportview, this, true)
        val backBtn = findViewById<ConstraintLayout>(R.id.privacyreport_background)
        backBtn.setDebouncedClickListener {
            val startIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_privacy_monthly_report?cid=CH000478"),
            )
            // The card type is recorded before the activity is started, so it is stored whether or
            // not the jump succeeds.
            ClickCardStore.recordCardType(getCardType())
            val result = CardJumpHelper.startIntentActivity(context, startIntent)
            MyPhoneTrackHelper.trackCardClick(
                getCardType(),
                result,
            )
        }
        val privacyreportButton = findViewById<TextView>(R.id.privacyreport_button)
        // This handler repeats the background handler step for step, so a change to the URI or the
        // tracking must be made in both places.
        privacyreportButton.setDebouncedClickListener {
            val startIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_privacy_monthly_report?cid=CH000478"),
            )
            ClickCardStore.recordCardType(getCardType())
            val result = CardJumpHelper.startIntentActivity(context, startIntent)
            MyPhoneTrackHelper.trackCardClick(
                getCardType(),
                result,
            )
        }
    }

    // The first color is the 100 shade and the second the 0 shade, in that order.
    override fun getGradientColor(): Pair<Int, Int> {
        return Pair(
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_100),
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_0),
        )
    }

    override fun getGradientHeight() = 2.0f / 3.0f

    override fun setData(data: Any?) {
        // Input that is not a Data becomes null. The date text is then cleared and parseMonth
        // falls back to its default month.
        val cardData = data as? Data
        val dateView = findViewById<TextView>(R.id.date)
        val dateText = cardData?.privacy?.firstOrNull {
            it.type == 2
        }?.desc
        dateView.text = dateText
        val month = parseMonth(dateText)
        privacyMonthView.setCurrentMonth(month)
    }

    // Calendar.MONTH counts from 0, so its raw value read as 1-based is the month before the
    // current one. In March it is 2, giving 2. In January it is 0, and the code maps that to 12.
    fun parseMonth(dateText: String?): Int {
        var lastMonth: Int? = null
        return try {
            val now = Calendar.getInstance()
            val currentMonth = now[Calendar.MONTH]
            val thisMonth = if (currentMonth == 0) {
                12
            } else {
                currentMonth
            }
            lastMonth = thisMonth
            if (dateText == null) {
                return thisMonth // 默认值
            }
            // Splitting on runs of non-digits and dropping empty parts keeps only the numbers; for
            // example "ab12cd5" gives 12 and 5, and the second one, 5, is returned. Parts that
            // fail to parse are dropped, which moves later numbers forward. With fewer than two
            // numbers the default is used. The result is not range-checked.
            val digits = dateText.split(Regex("\\D+"))
                .filter { it.isNotEmpty() }
                .mapNotNull { NumberUtils.toIntSafely(it) }
            digits.getOrNull(1) ?: thisMonth
        } catch (e: Exception) {
            Logger.e(PrivacyReportCard.tag, "parseMonth error=$e")
            // lastMonth is null only if the failure came before it was assigned, and in that case
            // 1 is returned.
            lastMonth ?: 1
        }
    }

    // The first access happens from setData, after init has inflated the layout that contains this
    // view.
    private val privacyMonthView: PrivacyReportMonthView by lazy {
        findViewById(R.id.privacy_month_view)
    }

    companion object {
        private const val tag = "PrivacyReportCard"
    }
}
