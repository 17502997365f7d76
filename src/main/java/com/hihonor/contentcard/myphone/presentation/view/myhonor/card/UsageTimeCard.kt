/*
 * Renders a phone-usage card in one of two states: a prompt state, when the data turns today's
 * usage off, or a usage state with the total time and up to three top apps. setData is the entry
 * point. It picks the state and stores it in available. For the usage state it turns each app's
 * proportion into a share for usageTimeView, calls setVisibility to lay out the circles and names,
 * and formats the total as hours and minutes. showNotSignState and setVisibility set the same
 * views' visibility in opposite ways, so the card can switch state on any later call. Clicking the
 * background opens a deep link and reports the click together with available.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.Pair2
import unnamed.PushChannel
import unnamed.TimeFormatter
import unnamed.setDebouncedClickListener

class UsageTimeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PhoneBaseView(context, attrs, defStyle), CardItem {
    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide
    /**
     * The same type string is the key passed to click tracking and to ClickCardStore in the click
     * handler.
     */
    override fun getCardType(): String =
        "PHONE_USAGE_SECOND"

    // 展示未签约视图时为 true
    private var available: Boolean = false
    /**
     * Each lookup is lazy and unsynchronised, so it must first run after init has inflated the
     * layout, and only on the thread that owns the view.
     */
    private val usageTimeView: UsageTimeView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.usage_time_view)
    }
    private val usageTime: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.usagetime)
    }
    private val blueCircle: CardView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.blue_circle)
    }
    private val yellowCircle: CardView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.yellow_circle)
    }
    private val greenCircle: CardView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.green_circle)
    }
    private val appName1: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.appname1)
    }
    private val appName2: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.appname2)
    }
    private val appName3: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.appname3)
    }
    private val usageTimeNotSign: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.usagetime_notsign)
    }
    private val openNow: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.open_now)
    }
    private val usageTimeCircle: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.usagetime_notsign_image)
    }
    private val todayUsageTime: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.todayusagetime)
    }

    init {
        // Inflation must come before every findViewById, the lazy fields included, because the
        // views are children of this inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.myphone_layout_usagetimeview, this, true)

        val usageTimeBackground: ConstraintLayout = findViewById(R.id.usagetime_background)
        usageTimeBackground.setDebouncedClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_heath_phone?cid=CH000478")
            )
            // The launch result is passed to tracking as is, and the card type is recorded in
            // ClickCardStore whether or not the launch succeeded.
            val success = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.trackCardClick(
                getCardType(),
                success,
                available
            )
            ClickCardStore.recordCardType(getCardType())
        }
    }

    /**
     * Hides every usage-state view and shows the prompt text, button and image; setVisibility
     * makes the opposite changes, so either call fully switches the card.
     */
    fun showNotSignState() {
        usageTimeNotSign.visibility = VISIBLE
        openNow.visibility = VISIBLE
        usageTimeCircle.visibility = VISIBLE
        blueCircle.visibility = GONE
        yellowCircle.visibility = GONE
        greenCircle.visibility = GONE
        todayUsageTime.visibility = GONE
        usageTimeView.visibility = GONE
        appName1.visibility = GONE
        appName2.visibility = GONE
        appName3.visibility = GONE
        usageTime.visibility = GONE

        // Only the night bit of uiMode is tested, so any mode other than night-yes gets the light
        // image.
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            usageTimeCircle.setImageResource(R.drawable.myphone_usagetime_notsign_image_dark)
        } else {
            usageTimeCircle.setImageResource(R.drawable.myphone_usagetime_notsign_image_light)
        }
    }

    companion object

    /**
     * 对应3张端侧图片，设置显示数量，默认3个
     */
    private fun setVisibility(myPhoneData: Any?) {
        val data = myPhoneData as? Data
        usageTimeNotSign.visibility = GONE
        openNow.visibility = GONE
        usageTimeCircle.visibility = GONE
        usageTime.visibility = VISIBLE
        todayUsageTime.visibility = VISIBLE
        usageTimeView.visibility = VISIBLE

        // 根据 showDetails 的数量来设置可见性
        when (data?.usage?.showDetails?.size) {
            // Slots fill from the right: one entry uses only the third circle and name, two
            // entries use the second and third, and the first entry always takes magic_color_1.
            1 -> {
                // 只显示 greenCircle
                blueCircle.visibility = GONE
                appName1.visibility = GONE
                yellowCircle.visibility = GONE
                appName2.visibility = GONE
                greenCircle.visibility = VISIBLE
                appName3.visibility = VISIBLE
                appName3.text = data.usage.showDetails.getOrNull(0)?.appName
                greenCircle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.magic_color_1))
            }
            2 -> {
                // 只显示 yellowCircle 和 greenCircle
                blueCircle.visibility = GONE
                appName1.visibility = GONE
                yellowCircle.visibility = VISIBLE
                appName2.visibility = VISIBLE
                greenCircle.visibility = VISIBLE
                appName3.visibility = VISIBLE
                appName2.text = data.usage.showDetails.getOrNull(0)?.appName
                appName3.text = data.usage.showDetails.getOrNull(1)?.appName
                yellowCircle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.magic_color_1))
                greenCircle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.magic_color_11))
            }
            // With no entries, the circles and names are all hidden.
            0 -> {
                blueCircle.visibility = GONE
                appName1.visibility = GONE
                yellowCircle.visibility = GONE
                appName2.visibility = GONE
                greenCircle.visibility = GONE
                appName3.visibility = GONE
            }

            else -> {
                // This branch covers three or more entries, of which only the first three are
                // shown, and also a null list, where all three circles show and each name gets
                // null text.
                blueCircle.visibility = VISIBLE
                appName1.visibility = VISIBLE
                yellowCircle.visibility = VISIBLE
                appName2.visibility = VISIBLE
                greenCircle.visibility = VISIBLE
                appName3.visibility = VISIBLE
                blueCircle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.magic_color_1))
                yellowCircle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.magic_color_11))
                greenCircle.setCardBackgroundColor(ContextCompat.getColor(context, R.color.magic_color_4))

                appName1.text = data?.usage?.showDetails?.getOrNull(0)?.appName
                appName2.text = data?.usage?.showDetails?.getOrNull(1)?.appName
                appName3.text = data?.usage?.showDetails?.getOrNull(2)?.appName
            }
        }
    }

    override fun setData(data: Any?) {
        val myPhoneData = data as? Data

        // Only an explicit false picks the prompt state; null data or a null flag goes to the
        // usage branch with size and time of 0.
        if (myPhoneData?.usage?.isTodayUseEnabled == false) {
            available = true
            // 启用未签约视图
            showNotSignState()
        } else {
            available = false

            // 展示签约视图
            val percentagesList = mutableListOf<Int>()
            val size = myPhoneData?.usage?.showDetails?.size ?: 0
            val time = myPhoneData?.usage?.total?.time ?: 0
            var total = 0
            for (i in 0 until size) {
                // Proportion is read as a percentage of the total milliseconds, falling back to
                // 0.0 when parsing yields null: 25 with a total of 4,800,000 ms gives 1,200,000
                // ms, which becomes 20 minutes.
                val mathNum =
                    ((NumberUtils.toDoubleSafely(myPhoneData?.usage?.showDetails?.get(i)?.proportion.toString())
                        ?: 0.0) / 100.0f * time)
                // 超过 60000 毫秒的时间，转为分钟
                if (mathNum > 60000) {
                    val minutes = (mathNum.toInt() / 1000 / 60)
                    percentagesList.add(minutes)
                    total += minutes
                } else {
                    // 避免出现一个值为 0 的情况，以下做了兼容
                    percentagesList.add(1)
                    total += 1
                }
            }
            // Each share is its minutes over the sum: minutes of 60, 20 and 1 give 60/81, 20/81
            // and 1/81. An empty list maps to an empty list with no division.
            val percentages = percentagesList.map { it.toDouble() / total.toDouble() }
            usageTimeView.updateTimes(percentages)

            // Runs after updateTimes with the same data, so the names and circles line up with the
            // shares just passed in.
            setVisibility(myPhoneData)

            val totalTimeEntity = myPhoneData?.usage?.total?.time ?: 0
            // Integer division drops leftover seconds: 5,430,000 ms is 90 minutes, shown as 1 hour
            // and 30 minutes.
            val totalMinutes = totalTimeEntity / 1000 / 60
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            usageTime.text = TimeFormatter.formatDuration(context, hours, minutes)
        }
    }

    override fun isAvailable(): Boolean {
        // Reflects the state chosen by the most recent setData; it stays false until setData first
        // sees the flag set to false.
        return available
    }

    override fun getGradientColor(): Pair2<Int, Int> {
        return Pair2(
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_100),
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_0)
        )
    }
}
