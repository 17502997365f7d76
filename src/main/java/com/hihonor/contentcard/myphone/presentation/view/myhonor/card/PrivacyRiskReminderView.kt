/*
 * Shows a privacy-risk reminder card and sets up its click targets from the risk count. setData
 * takes the riskNum of the first privacy entry with type 1 and writes it with a localised suffix
 * into the count text, then makes the number bold and larger with spans. The button always opens
 * the overview deep link. The background opens the solved page when the count is 0 and the items
 * page otherwise. Each click records the card type, starts the intent through CardJumpHelper and
 * then tracks the jump result.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

/**
 * 隐私风险提醒卡片
 */
class PrivacyRiskReminderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PhoneBaseView(context, attrs, defStyle), CardItem {

    /**
     * The layout is inflated into this view once; setData finds its children by id on each call.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_device_privacy_risk, this, true)
    }

    override fun setData(data: Any?) {
        val cardData = data as? Data
        val btnOptimization: HwButton = findViewById(R.id.btn_optimization)
        btnOptimization.setDebouncedClickListener {
            val intents = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_HOMEPAGE))
            ClickCardStore.recordCardType(getCardType())
            val jumpResult = CardJumpHelper.startIntentActivity(context, intents)
            MyPhoneTrackHelper.instance.trackClickEvent(getCardType(), jumpResult)
        }
        val tipsCount: HwTextView = findViewById(R.id.tv_tips_count)
        // Null when data is not Data, when privacy is null, or when no entry has type 1.
        val riskCount = cardData?.privacy?.firstOrNull { it.type == 1 }?.riskNum
        val tvPrivacyContent: HwTextView = findViewById(R.id.tv_privacy_content)

        // Other languages leave the content text size and line limit unchanged.
        if (getLanguageCode(context) == ZANG_LANGUAGE_CODE) {
            tvPrivacyContent.textSize = 10F
            tvPrivacyContent.maxLines = 2
        }

        val clPrivacyRiskBackground: ConstraintLayout = findViewById(R.id.privacy_risk_background)
        // Only an exact 0 counts as solved; a null count takes the else branch and opens the items
        // page.
        if (riskCount == 0) {
            clPrivacyRiskBackground.setDebouncedClickListener {
                val intents = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_SOLVED))
                ClickCardStore.recordCardType(getCardType())
                val jumpResult = CardJumpHelper.startIntentActivity(context, intents)
                MyPhoneTrackHelper.instance.trackClickEvent(getCardType(), jumpResult)
            }
        } else {
            clPrivacyRiskBackground.setDebouncedClickListener {
                val intents = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_ITEMS))
                ClickCardStore.recordCardType(getCardType())
                val jumpResult = CardJumpHelper.startIntentActivity(context, intents)
                MyPhoneTrackHelper.instance.trackClickEvent(getCardType(), jumpResult)
            }
        }
        // A null count yields the suffix alone.
        tipsCount.text = buildString {
            append(riskCount?.toString() ?: "")
            append(context.getString(R.string.myphone_tip_items))
        }
        // pivotIndex is the suffix length, so the span ends just before the suffix. Example: a
        // count of 12 with a 6-character suffix gives 8 characters and a span over 0..2.
        var pivotIndex = context.getString(R.string.myphone_tip_items).length
        // Reads configuration.locale here, while getLanguageCode reads locales[0].
        val currentLocaleLanguage = context.resources.configuration.locale.language
        if (currentLocaleLanguage == "en") {
            // For English with a count of 1, the last character of the suffix is dropped. The
            // pivot shrinks by one so the span still covers only the number.
            if (riskCount == 1) {
                tipsCount.text = buildString {
                    append(riskCount.toString())
                    append(context.getString(R.string.myphone_tip_items).substring(0, context.getString(R.string.myphone_tip_items).length - 1))
                }
                pivotIndex = context.getString(R.string.myphone_tip_items).length - 1
            }
        }
        Logger.i(TAG, "tvRiskCount text is ${tipsCount.text}", "currentLocaleLanguage is $currentLocaleLanguage")

        val spannableString = SpannableString(tipsCount.text)
        // With a null count the text is only the suffix, so the span range is 0..0.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, (tipsCount.text).length - pivotIndex, 0)
        // The true flag makes 28 a dp size, not pixels.
        spannableString.setSpan(AbsoluteSizeSpan(28, true), 0, (tipsCount.text).length - pivotIndex, 0)
        tipsCount.text = spannableString
    }

    /**
     * 获取本地语言 code
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun getLanguageCode(context: Context): String = context.resources.configuration.locales[0].language

    override fun getCardSource(): PushChannel = PushChannel.HonorSide

    /**
     * The same type string is recorded by ClickCardStore and passed to tracking on every click.
     */
    override fun getCardType(): String = "PRIVACY"

    /**
     * The card reports itself available whatever the data.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    override fun getGradientColor(): Pair<Int, Int> {
        return Pair(
            ContextCompat.getColor(context, R.color.myphone_gradient_red_100),
            ContextCompat.getColor(context, R.color.myphone_gradient_red_0)
        )
    }

    /**
     * A ratio of 24 to 36, about 0.667.
     */
    override fun getGradientHeight(): Float = 24.0F / 36.0F

    /**
     * All three deep links share the same query parameter.
     */
    private companion object {
        private const val TAG = "PrivacyRiskReminderView"

        /**
         * 隐私健康总览页
         */
        private const val PRIVACY_HOMEPAGE =
            "honorphoneservice://externalapp/phone_service_privacy_warning_pull_up?cid=CH000478"

        /**
         * 隐私优化项页面
         */
        private const val PRIVACY_ITEMS = "honorphoneservice://externalapp/phone_service_privacy_warning?cid=CH000478"

        /**
         * 已无隐私风险项
         */
        private const val PRIVACY_SOLVED = "honorphoneservice://externalapp/phone_service_privacy_normal?cid=CH000478"

        /**
         * 藏语语言 CODE
         */
        private const val ZANG_LANGUAGE_CODE = "bo"
    }
}
