/*
 * Shows a card for today's phone usage in one of two states chosen by setData: a not-signed state
 * with a day or night image and an open prompt, or a usage state with the total time as text and a
 * ring of up to three app shares drawn by UsageTimeView. setData sets notSigned, which both
 * isAvailable and the click handler read, so the last data set decides both. A click on the
 * background opens a fixed deep link through CardJumpHelper, then reports the click to tracking
 * and records the card type.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.domain.model.Usage
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.NumberUtils

import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

//健康使用时长 服务流转卡片
class UsageTimeThirdCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {
    /**
     * Set only by setData; it stays false until setData sees isTodayUseEnabled equal to false.
     */
    private var notSigned: Boolean = false

    // 先加载布局，之后才能查找子控件
    init {
        LayoutInflater.from(context).inflate(
            R.layout.myphone_layout_usage_time_third, this, true
        )
    }

    private val backgroundLayout: ConstraintLayout = findViewById(R.id.third_uasge_time_background)
    private val usageTimeView: UsageTimeView = findViewById(R.id.third_usage_time_view)
    private val usageTimeNum: TextView = findViewById(R.id.third_usage_time_num)
    private val usageTime: TextView = findViewById(R.id.third_usage_time)
    private val offImage: ImageView = findViewById(R.id.third_usage_time_off_image)
    private val titleText: TextView = findViewById(R.id.third_usage_time_title)
    private val openNowText: TextView = findViewById(R.id.third_open_now)

    override fun getCardType(): String =
        "PHONE_USAGE_THIRD"

    /**
     * True only while the latest data reported isTodayUseEnabled as false; a null flag counts as
     * the usage state.
     */
    override fun isAvailable(): Boolean =
        notSigned

    /**
     * Must come after the view fields, since Kotlin runs initializers in declaration order and
     * backgroundLayout would not be assigned yet if this block came earlier.
     */
    init {
        backgroundLayout.setDebouncedClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_heath_phone?cid=CH000478")
            )
            // The launch result and the current notSigned value go to tracking; the card type is
            // recorded whether or not the launch succeeded.
            val result: Boolean = CardJumpHelper.startIntentActivity(context, intent)
            //卡片点击Pdata埋点
            MyPhoneTrackHelper.instance.trackCardClick(getCardType(), result, notSigned)
            //卡片点击落库
            ClickCardStore.instance.recordCardType(getCardType())
        }
    }

    /*
    * 未签约
    * */
    private fun showNotSignedState() {
        usageTime.visibility = VISIBLE
        openNowText.visibility = VISIBLE
        offImage.visibility = VISIBLE
        usageTimeView.visibility = GONE
        usageTimeNum.visibility = GONE
        titleText.visibility = GONE
        // Compares only the night bits of uiMode, so the image follows the current dark mode
        // setting.
        if ((context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES) {
            offImage.setImageResource(R.drawable.myphone_usagetime_notsign_image_dark)
        } else {
            offImage.setImageResource(R.drawable.myphone_usagetime_notsign_image_light)
        }
    }

    /*
    * 签约中
    * */
    private fun showUsageState() {
        usageTime.visibility = GONE
        openNowText.visibility = GONE
        offImage.visibility = GONE
        usageTimeView.visibility = VISIBLE
        usageTimeNum.visibility = VISIBLE
        titleText.visibility = VISIBLE

    }

    override fun setData(model: Any?) {
        val data = model as? Data
        val usage: Usage? = data?.usage
        val isTodayUseEnabled: Boolean? = usage?.isTodayUseEnabled
        // Only an explicit false selects the not-signed state; a null model, usage or flag falls
        // through to the usage state, where missing totals become 0 and the text shows "<1"
        // minute.
        if (isTodayUseEnabled == false) {
            notSigned = true
            showNotSignedState()
            return
        }
        notSigned = false
        showUsageState()
        val totalTime: Int = data?.usage?.total?.time ?: 0
        // 使用LD取整 直接转换为Int再计算
        val totalMinutes = totalTime / 1000 / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60


        val shortShowDetails = mutableListOf<Int>()
        val displayLength = data?.usage?.showDetails?.size ?: 0
        //总使用时长
        var length = data?.usage?.total?.time ?: 0
        //最小值
        val min = 1000 * 60
        //各应用使用分钟数之和
        var short = 0
        for (index in 0 until displayLength) {
            val item = data?.usage?.showDetails?.get(index)
            val proportion = NumberUtils.toDoubleSafely(item?.proportion.toString()) ?: 0.0
            //对于小于1分的应用时间使用都当作1分处理
            val weight: Double = proportion / 100 * length
            // Proportion is a percent of the total: with a total of 5,400,000 ms and proportions
            // 50, 30 and 0.5, the weights are 2,700,000, 1,620,000 and 27,000 ms, giving 45, 27
            // and 1 minutes (the last is at or below the 60,000 ms floor), so short is 73. Every
            // entry adds at least 1, so short is positive whenever the list is non-empty.
            if (weight > min) {
                val appMinutes = weight.toInt() / 1000 / 60
                shortShowDetails.add(appMinutes)
                short += appMinutes
            } else {
                shortShowDetails.add(1)
                short += 1
            }
        }

        //使用比例数组
        val dataSeries = mutableListOf<Double>()
        for (index in 0 until displayLength) {
            // Shares come from the rounded minutes, not the raw proportions: 45/73, 27/73 and
            // 1/73. An empty list leaves dataSeries empty, and no division happens.
            val proportion = shortShowDetails[index].toDouble() / short
            dataSeries.add(proportion)
        }
        // Draws a 4 dp ring; the view keeps only the first three shares.
        usageTimeView.updateTimesNarrow(dataSeries)

        // 格式优化，不为0则显示对应文本，确保单位正确
        if (hours == 0 && minutes > 0) {
            usageTimeNum.text = minutes.toString() + context.getString(R.string.myphone_minute)
        } else if (hours > 0 && minutes != 0) {
            usageTimeNum.text = StringBuilder(hours.toString()).append(
                context.getString(R.string.myphone_hour)
            ).append(minutes.toString()).append(context.getString(R.string.myphone_minute)).toString()
        } else if (hours == 0 && minutes == 0) {
            usageTimeNum.text = "<1${context.getString(R.string.myphone_minute)}"
        } else {
            usageTimeNum.text = hours.toString() + context.getString(R.string.myphone_hour)
        }
    }

    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide

}
