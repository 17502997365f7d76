/*
 * Secondary-page version of the storage card. While attached it observes the shared StorageStatus
 * storage live data, and on each pair of sizes with neither value zero it rewrites the available
 * number, used text, icon and title. It then publishes an exposure record to a
 * SecondaryItemBaseFrameLayout parent. It has no gradient; low storage instead shows an orange
 * icon and an insufficient title. The list position from setPosition and the insufficient flag go
 * into click tracking when a tap opens the cleanup deep link.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.SecondaryItemBaseFrameLayout
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PhoneExposureData
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

/**
 * 存储空间卡片类，用于展示用户设备的存储空间信息
 *
 */
class StorageSpaceSecondCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CardItem {
    /**
     * Index supplied by setPosition and used only in click tracking. It is 0 until set.
     */
    private var position = 0
    private var data: Data? = null
    private var insufficient = false

    private val storageSpaceView: StorageSpaceView

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_secondpage_storagespace, this, true)
        storageSpaceView = findViewById(R.id.second_roundedrectangle)
        // The card gives itself full width and content height at construction.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val storageSecondBackground = findViewById<ConstraintLayout>(R.id.storage_space_second_background)
        // 设置点击事件（带防抖）
        storageSecondBackground.setDebouncedClickListener {
            val url = "honorphoneservice://externalapp/phone_service_cleanup?cid=CH000478"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // Inside apply, data refers to the Intent's data URI, not the card's data field.
                data = Uri.parse(url)
            }
            val result = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.instance.trackClickEvent(
                "STORAGE", result, false, position, insufficient
            )
            ClickCardStore.recordCardType("STORAGE")
        }
    }

    /**
     * Acts only when the direct parent is a SecondaryItemBaseFrameLayout. It stores the card type
     * and the current insufficient flag, so it must run after updateStorage.
     */
    private fun reportExposure() {
        val result: ViewParent? = parent
        val secondaryItemBaseFrameLayout = result as? SecondaryItemBaseFrameLayout
        if (secondaryItemBaseFrameLayout != null) {
            secondaryItemBaseFrameLayout.exposureBindData = PhoneExposureData(getCardType(), insufficient)
        }
    }

    /**
     * Takes the same four-entry list as the main card. Here availableMb is parsed from the used
     * string and scaled by the used unit, and usedMb from the available string and scaled by the
     * available unit. So the ratio below is the used share.
     */
    private fun updateStorage(values: List<String>) {
        val availableText = findViewById<TextView>(R.id.second_available_number)
        val percentage = findViewById<TextView>(R.id.second_used_number)
        val storageText = findViewById<TextView>(R.id.second_available_type)
        val storageView = findViewById<StorageSpaceView>(R.id.second_roundedrectangle)
        // Starts at 0, so an empty list still reaches the icon step below and shows the normal
        // state.
        var percentageInt: Int? = 0
        if (values.isNotEmpty()) {
            val available = values[0]
            val unit = values[1]
            val used = values[2]
            val totalUnit = values[3]

            var availableMb = NumberUtils.toFloatSafely(used) ?: 0f
            var usedMb = NumberUtils.toFloatSafely(available) ?: 0f

            if (unit == "MB") {
                usedMb *= 1024
            } else if (unit == "GB") {
                usedMb *= 1024 * 1024
            }
            if (totalUnit == "MB") {
                availableMb *= 1024
            } else if (totalUnit == "GB") {
                availableMb *= 1024 * 1024
            }

            val totalSpace = availableMb + usedMb
            // For example, 116 GB used and 12 GB available give 116/128 = 0.906. A zero total
            // gives NaN, which is reset to 0 below.
            var usagePercentage = availableMb.div(totalSpace)
            percentageInt = NumberUtils.toIntSafely(usagePercentage.toString())
            if (totalSpace == 0f) usagePercentage = 0f
            // This fallback leaves percentageInt non-null, which the !! check below relies on.
            if (percentageInt == null || percentageInt == 0) percentageInt =
                (usagePercentage * 100).toInt()
            storageView.setStorageValues(usedMb, availableMb)
            // The text switches on the float ratio, while the icon and flag below switch on the
            // truncated percent. Both test the same 90% mark.
            if (usagePercentage >= 0.9f) {
                availableText.text = available
                storageText.text = context.getString(R.string.myphone_storage_available, unit)
                percentage.text = context.getString(R.string.myphone_storage_already_used, "${percentageInt}%")
            } else {
                availableText.text = available
                storageText.text = context.getString(R.string.myphone_storage_available, unit)
                percentage.text = context.getString(R.string.myphone_storage_used, used, totalUnit)
            }
        }

        val storageImage = findViewById<ImageView>(R.id.second_storage_image)
        val isenough = findViewById<TextView>(R.id.second_storage_title)
        // At 90 or more the card shows the orange icon, the insufficient title in the warning
        // color and sets the flag. Otherwise it shows the regular icon and title.
        if (percentageInt!! >= 90) {
            insufficient = true
            storageImage.setImageResource(R.drawable.myphone_storage_filled_orange)
            isenough.text = context.getString(R.string.myphone_storage_insufficient)
            isenough.setTextColor(ContextCompat.getColor(context, R.color.magic_color_9))
        } else {
            insufficient = false
            storageImage.setImageResource(R.drawable.myphone_storage)
            isenough.text = context.getString(R.string.myphone_storagespace)
            isenough.setTextColor(ContextCompat.getColor(context, R.color.magic_activated))
        }
    }

    /**
     * Lazy, so the same instance is added and removed. Exposure is reported after the update, so
     * it carries the fresh insufficient flag.
     */
    private val storageObserver: Observer<Pair<Long,Long>> by lazy {
        Observer { pair: Pair<Long,Long> ->
            if (pair.second != 0L && pair.first != 0L) {
                updateStorage(
                    StorageStatus.getInstance()
                        .formatSizes(pair.first, pair.second)
                )
                reportExposure()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first prevents a second registration on repeated attach. Detach removes it
        // because observeForever is not lifecycle-bound.
        StorageStatus.getInstance().storageInfo.removeObserver(storageObserver)
        StorageStatus.getInstance().storageInfo.observeForever(storageObserver)
    }

    override fun onDetachedFromWindow() {
        StorageStatus.getInstance().storageInfo.removeObserver(storageObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Non-Data input becomes null and is still passed on. The display changes only when the
     * observer later receives sizes.
     */
    override fun setData(data: Any?) {
        this.data = data as? Data
        StorageStatus.getInstance()
            .updateStorageInfo(context, this.data)
    }

    override fun isAvailable(): Boolean {
        return insufficient
    }

    override fun getCardSource(): PushChannel {
        return PushChannel.HonorSide
    }

    override fun getCardType(): String {
        return "STORAGE"
    }

    /**
     * Called from outside the card. The value is only sent with click tracking.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

}
