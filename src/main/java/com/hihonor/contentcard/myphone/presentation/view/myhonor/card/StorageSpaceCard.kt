/*
 * Shows device storage on a card. While attached, the card listens to the shared StorageStatus
 * storage live data and redraws its figures whenever a pair of sizes arrives with neither value
 * zero. setData passes the card's Data on to StorageStatus, and the observer turns the formatted
 * size strings into a used ratio. At 90% or more the card is marked insufficient, which drives
 * isAvailable, the flag sent with click tracking and a red rather than blue gradient. A tap opens
 * the phone service cleanup deep link and records the click.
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
import androidx.lifecycle.Observer
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

/**
 * 存储空间卡片类，用于展示用户设备的存储空间信息
 *
 */
class StorageSpaceCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {
    private val storageSpaceView: StorageSpaceView
    /**
     * True after the last update found usage at or above 90%, and read by isAvailable and click
     * tracking. It starts false, so before any data arrives the card reports itself unavailable.
     */
    private var insufficient = false
    private var data: Data? = null

    // 渐变颜色，蓝色渐变值
    private var gradientStartColor = R.color.myphone_gradient_blue_100

    /**
     * These hold color resource ids, not color ints. updateStorage swaps them between the blue and
     * red pairs, and only getGradientColor resolves them to colors.
     */
    private var gradientEndColor = R.color.myphone_gradient_blue_0

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_storagespaceview, this, true)
        storageSpaceView = findViewById(R.id.roundedrectangle)
        val storageSpaceBackground = findViewById<ConstraintLayout>(R.id.storagespace_background)
        // 设置点击事件（带防抖）
        storageSpaceBackground.setDebouncedClickListener {
            val url = "honorphoneservice://externalapp/phone_service_cleanup?cid=CH000478"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // Inside apply, data refers to the Intent's data URI, not the card's data field.
                data = Uri.parse(url)
            }
            // The launch result goes into click tracking along with position 0 and the current
            // insufficient flag.
            val result = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.instance.trackClickEvent(
                getCardType(), result, false, 0, insufficient
            )
            ClickCardStore.recordCardType(this.getCardType())
        }
    }

    /**
     * Expects values as available, available unit, used, used unit. A non-empty list with fewer
     * than four entries throws on the index reads.
     */
    private fun updateStorage(values: List<String>) {
        val availableText = findViewById<TextView>(R.id.storageavailable)
        val percentage = findViewById<TextView>(R.id.storageused)
        val storageText = findViewById<TextView>(R.id.storagetype)
        val storageView = findViewById<StorageSpaceView>(R.id.roundedrectangle)
        val storageMsg = findViewById<TextView>(R.id.isenough)

        if (values.isNotEmpty()) {
            val available = values[0]
            val unit = values[1]
            val used = values[2]
            val totalUnit = values[3]

            // Strings that cannot be parsed count as 0.
            var availableMb = NumberUtils.toFloatSafely(available) ?: 0f
            var usedMb = NumberUtils.toFloatSafely(used) ?: 0f

            // Each number is scaled by its own unit before the two are summed: MB is multiplied by
            // 1024, GB by 1024*1024, and any other unit leaves the number as parsed. For example,
            // 12 GB becomes 12582912.
            if (unit == "MB") {
                availableMb *= 1024
            } else if (unit == "GB") {
                availableMb *= 1024 * 1024
            }
            if (totalUnit == "MB") {
                usedMb *= 1024
            } else if (totalUnit == "GB") {
                usedMb *= 1024 * 1024
            }

            val totalSpace = availableMb + usedMb
            storageView.updateStorageValues(availableMb, usedMb)
            // When both sizes are 0, the float division gives NaN. The reset below turns that into
            // 0, so the card takes the normal branch.
            var usagePercentage = usedMb.div(totalSpace)
            var percentageInt = NumberUtils.toIntSafely(usagePercentage.toString())
            if (totalSpace == 0f) usagePercentage = 0f
            // When the parse gives null or 0, the whole percent is the ratio times 100, truncated.
            // For example, 116 GB used and 12 GB available give 116/128 = 0.906, which becomes 90.
            if (percentageInt == null || percentageInt == 0) percentageInt =
                (usagePercentage * 100).toInt()

            // At 90% or more, the used text shows the percentage with a prompt and the gradient
            // turns red. Otherwise the text shows the used amount with its unit and the gradient
            // stays blue.
            if (usagePercentage >= 0.9f) {
                insufficient = true
                availableText.text = available
                storageText.text =
                    context.getString(R.string.myphone_storage_available, unit)
                percentage.text = context.getString(
                    R.string.myphone_storage_used_with_prompt,
                    "${percentageInt}%"
                )
                storageMsg.text = context
                    .getString(R.string.myphone_storage_insufficient)
                gradientStartColor = R.color.myphone_gradient_red_100
                gradientEndColor = R.color.myphone_gradient_red_0
                // resetColor follows the id change, so getGradientColor now resolves the red pair.
                resetColor()
            }else {
                insufficient = false
                availableText.text = available
                storageText.text =
                    context.getString(R.string.myphone_storage_available, unit)
                percentage.text = context.getString(
                    R.string.myphone_storage_used,
                    used, totalUnit
                )
                storageMsg.text = context
                    .getString(R.string.myphone_storagespace)
                gradientStartColor = R.color.myphone_gradient_blue_100
                gradientEndColor = R.color.myphone_gradient_blue_0
                resetColor()
            }
        }
    }

    /**
     * Lazy, so the same Observer instance is used both to add and to remove. A pair with zero in
     * either slot is ignored, which leaves the previous display.
     */
    private val storageObserver: Observer<Pair<Long, Long>> by lazy {
        Observer { pair: Pair<Long, Long> ->
            if (pair.second != 0L && pair.first != 0L) {
                updateStorage(
                    StorageStatus.getInstance()
                        .formatSizes(pair.first, pair.second)
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps a repeated attach from registering twice. observeForever ignores
        // lifecycle, so detach must remove the observer.
        StorageStatus.getInstance().storageInfo.removeObserver(storageObserver)
        StorageStatus.getInstance().storageInfo.observeForever(storageObserver)
    }

    override fun onDetachedFromWindow() {
        StorageStatus.getInstance().storageInfo.removeObserver(storageObserver)
        super.onDetachedFromWindow()
    }

    /**
     * An argument that is not Data becomes null and is still passed on. The view changes only when
     * the storage live data later reaches the observer.
     */
    override fun setData(data: Any?) {
        this.data = data as? Data
        StorageStatus.getInstance()
            .updateStorageInfo(context, this.data)
    }

    /**
     * True only while storage is at or above the 90% mark.
     */
    override fun isAvailable(): Boolean {
        return insufficient
    }

    override fun getCardSource(): PushChannel {
        return PushChannel.HonorSide
    }

    override fun getCardType(): String {
        return "STORAGE"
    }

    override fun getGradientColor(): Pair<Int, Int> {
        val colorPair = Pair(
            ContextCompat
                .getColor(context, gradientStartColor),
            ContextCompat.getColor(context, gradientEndColor)
        )
        return colorPair
    }

    // 定义渐变色覆盖区域为卡片区域的2/3
    override fun getGradientHeight(): Float {
        // 2 / 3f is float division, giving about 0.667; 2 / 3 would be integer 0.
        return 2 / 3f
    }
}
