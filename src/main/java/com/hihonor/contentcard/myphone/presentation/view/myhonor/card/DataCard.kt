/*
 * Shows the phone's mobile data as a card and picks one of four states each time data is bound.
 * setData reads the remaining, over and used figures, clears every optional view, and hands off to
 * one bind method; if none of the figures is positive it shows a set-up prompt instead.
 * bindMonthlyData is the only method that sets overLimit, which isAvailable returns and the click
 * handler reports to tracking. The background click opens a fixed service link through
 * CardJumpHelper, then records the click with the tracker and ClickCardStore.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import java.util.Locale
import kotlin.random.Random
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class DataCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide

    private val backgroundLayout: ConstraintLayout
    private lateinit var settingsView: TextView
    private lateinit var setNowView: TextView
    private lateinit var goneImage: ImageView
    private lateinit var nextImage: ImageView

    private lateinit var dataText: TextView
    private lateinit var dataNum: TextView
    private lateinit var dataType: TextView
    private lateinit var dataImage: ImageView
    private val dataDescription: TextView
    /**
     * Starts false and changes only in bindMonthlyData, so after a bind that goes to the over,
     * used or prompt state it keeps the value from the previous monthly bind.
     */
    private var overLimit: Boolean = false
    override fun getCardType(): String =
        "PHONE_FLOW"
    /**
     * True only after the last monthly bind found less than 5% of the limit remaining.
     */
    override fun isAvailable(): Boolean =
        overLimit

    init {
        val inflater = LayoutInflater.from(this.context)
        inflater.inflate(R.layout.myphone_layout_data, this, true)
        backgroundLayout = findViewById(R.id.data_background)
        settingsView = findViewById(R.id.data_settings)
        setNowView = findViewById(R.id.set_now)
        goneImage = findViewById(R.id.gone_image)
        nextImage = findViewById(R.id.next_image)
        dataText = findViewById(R.id.data_text)
        dataNum = findViewById(R.id.data_num)
        dataType = findViewById(R.id.data_type)
        dataImage = findViewById(R.id.data_image)
        dataDescription = findViewById(R.id.data_description)

        // The handler reads overLimit when the click happens, so tracking reports the state from
        // the latest bind, along with whether the activity start succeeded.
        setDebouncedClickListener(backgroundLayout) {
            val intentPhoneService = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("sampleservice://externalapp.example/phone_service_flow_manager?cid=CH000478")
            )
            // The start result is passed on to tracking, so a failed launch is still recorded as a
            // click.
            val res = CardJumpHelper.startIntentActivity(context, intentPhoneService)
            MyPhoneTrackHelper.instance.trackCardClick(
                getCardType(),
                res,
                overLimit = overLimit
            )
            ClickCardStore.recordCardType(getCardType())
        }
    }

    /**
     * A random entry from this array is picked on each normal bind, so the same data can show a
     * different picture after a rebind.
     */
    private val blueImages by lazy {
        arrayOf(
            R.drawable.myphone_available1,
            R.drawable.myphone_available2,
            R.drawable.myphone_available3
        )
    }

    /**
     * Used only when the remaining data is under 5% of the limit.
     */
    private val redImages by lazy {
        arrayOf(
            R.drawable.myphone_available4,
            R.drawable.myphone_available5
        )
    }

    /**
     * Treats the input as a byte count and returns a two-item list of number text and unit. Null
     * gives "0","KB". For example, 1610612736 becomes 1572864 KB, then 1536 MB, then 1.5 GB,
     * giving "1.50","GB"; 2048 gives "2","KB".
     */
    private fun formatDataSize(left: Long?): List<String> {
        if (left == null)
            return listOf("0", "KB")

        val units = arrayOf("KB", "MB", "GB")
        // Start in KB, then step up a unit while the value reaches 1024
        var value = left.toFloat() / 1024
        var unitIndex = 0

        // The unit stops at GB, so 2048 GB stays as "2048","GB" and is never stepped up further.
        while (value >= 1024 && unitIndex < 2) {
            value /= 1024
            unitIndex++
        }

        // KB values and whole numbers are printed with no decimals; any other value gets two
        // decimals. The fixed locale stops the device locale from changing the number format.
        val valueStr = if (unitIndex == 0 || value % 1 == 0f) {
            String.format(Locale.CHINESE, "%.0f", value)
        } else {
            String.format(Locale.CHINESE, "%.2f", value)
        }
        return listOf(valueStr, units[unitIndex])
    }

    /**
     * Bind methods reuse the same child views, so everything optional is hidden first and only the
     * views each state needs are shown again.
     */
    private fun hideAllViews() {
        settingsView.visibility = View.GONE
        setNowView.visibility = View.GONE
        goneImage.visibility = View.GONE
        nextImage.visibility = View.GONE
        dataText.visibility = View.GONE
        dataNum.visibility = View.GONE
        dataType.visibility = View.GONE
        dataImage.visibility = View.GONE
        dataDescription.visibility = View.GONE
    }

    /**
     * Receives data only when setData found leftData positive. Values above 500 GB show as ">500",
     * for example 600 GB of remaining data.
     */
    private fun bindMonthlyData(data: Data?) {
        val leftNum = data?.systemData?.leftData?.toLongOrNull()

        val arr1 = formatDataSize(leftNum)
        if (arr1.size >= 2) {
            val n = arr1[0].toFloatOrNull()
            if (n != null && n > 500f && arr1[1] == "GB") {
                dataNum.text = ">500"
            } else dataNum.text = arr1.getOrNull(0)
            dataType.text = arr1.getOrNull(1)

        }
        // total holds the same leftData value as leftNum, so the check below compares remaining
        // data with the limit, not used data with it.
        val total = data?.systemData?.leftData?.toLongOrNull()
        val totalLimit = data?.systemData?.totalTrafficLimit?.toLongOrNull()

        // If totalLimit is present but zero or negative, neither branch matches: dataText stays
        // hidden, no new image is set and overLimit keeps its old value.
        when {
            total != null && totalLimit == null -> {
                overLimit = false
                val index = Random.nextInt(blueImages.size)
                dataImage.setImageResource(blueImages[index])
                dataText.text = context.getString(R.string.myphone_month_data)
                dataText.visibility = View.VISIBLE
                dataImage.visibility = View.VISIBLE
            }

            total != null && totalLimit != null && totalLimit > 0 -> {
                val fTotal = total.toString().toFloatOrNull()
                val fTotalLimit = totalLimit.toString().toFloatOrNull()
                // Less than 5% of the limit left counts as running low
                if (fTotal != null && fTotalLimit != null && fTotalLimit > 0 && fTotal / fTotalLimit >= 0.05f) {
                    overLimit = false
                    val index = Random.nextInt(blueImages.size)
                    dataImage.setImageResource(blueImages[index])
                    dataText.text = context.getString(R.string.myphone_month_data)
                } else {
                    overLimit = true
                    dataText.text = context.getString(R.string.myphone_month_data_not_enough)
                    val index = Random.nextInt(redImages.size)
                    dataImage.setImageResource(redImages[index])
                }
                dataText.visibility = View.VISIBLE
            }
        }

        // These views are made visible after the branches, even when neither branch set an image
        // in this call.
        dataNum.visibility = View.VISIBLE
        dataType.visibility = View.VISIBLE
        dataImage.visibility = View.VISIBLE
        dataDescription.visibility = View.VISIBLE
    }

    /**
     * Called when there is no remaining data but overData is positive. It uses a single fixed
     * image and does not change overLimit.
     */
    private fun bindOverData(data: Data?) {
        val overNum = data?.systemData?.overData?.toLongOrNull()

        val arr2 = formatDataSize(overNum)
        if (arr2.size >= 2) {
            val n = arr2[0].toFloatOrNull()
            if (n != null && n > 500f && arr2[1] == "GB") {
                dataNum.text = ">500"
            } else dataNum.text = arr2.getOrNull(0)
            dataType.text = arr2.getOrNull(1)
            dataNum.visibility = View.VISIBLE
            dataType.visibility = View.VISIBLE
        }
        dataText.text = context.getString(R.string.myphone_month_data_over)
        dataImage.setImageResource(R.drawable.myphone_over)
        dataText.visibility = View.VISIBLE
        dataImage.visibility = View.VISIBLE
        dataDescription.visibility = View.VISIBLE
    }

    /**
     * Called only when both remaining and over data are missing or not positive. Unlike the other
     * bind methods it sets dataType visible only inside the size check.
     */
    private fun bindUsedData(data: Data?) {
        val usedNum = data?.systemData?.usedata?.toLongOrNull()

        val arr3 = formatDataSize(usedNum)
        if (arr3.size >= 2) {
            val n = arr3[0].toFloatOrNull()
            if (n != null && n > 500f && arr3[1] == "GB") {
                dataNum.text = ">500"
            } else dataNum.text = arr3.getOrNull(0)
            dataType.text = arr3.getOrNull(1)
            dataType.visibility = View.VISIBLE
        }
        dataText.text = context.getString(R.string.myphone_month_data_used)
        val index = Random.nextInt(blueImages.size)
        dataImage.setImageResource(blueImages[index])
        dataNum.visibility = View.VISIBLE
        dataText.visibility = View.VISIBLE
        dataImage.visibility = View.VISIBLE
        dataDescription.visibility = View.VISIBLE
    }

    /**
     * A non-Data argument or unparsable strings make all three values null, which leads to the
     * set-up prompt. Remaining data takes priority over over data, and over data over used data;
     * zero counts the same as missing.
     */
    override fun setData(data: Any?) {
        val data1 = data as? Data
        val leftNum = data1?.systemData?.leftData?.toLongOrNull()
        val overNum = data1?.systemData?.overData?.toLongOrNull()
        val usedNum = data1?.systemData?.usedata?.toLongOrNull()

        hideAllViews()

        when {
            leftNum != null && leftNum > 0 -> bindMonthlyData(data1)
            overNum != null && overNum > 0 -> bindOverData(data1)
            usedNum != null && usedNum > 0 -> bindUsedData(data1)
            else -> {
                // Prompt state: only the set-up views are shown. The two hide calls below repeat
                // what hideAllViews already did.
                settingsView.visibility = View.VISIBLE
                setNowView.visibility = View.VISIBLE
                goneImage.visibility = View.VISIBLE
                nextImage.visibility = View.VISIBLE
                dataType.visibility = View.GONE
                dataText.visibility = View.GONE
            }
        }
    }

    companion object
}
