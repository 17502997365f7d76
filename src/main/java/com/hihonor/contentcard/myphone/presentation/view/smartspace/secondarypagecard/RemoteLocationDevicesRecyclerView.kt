/*
 * Lists the devices of family members with their locations, for a secondary page. init inflates
 * the card and binds a linear recycler list with dividers to a DeviceAdapter whose row clicks go
 * to onDeviceClick. setDevices later fills the rows, the count title and the refresh time, and
 * installs the card-wide click handler. A row tap opens a location-detail deep link built from the
 * device's id and type, and a card tap opens the family-space page for the first device's
 * familyId. Both launch through CardJumpHelper, set ClickCardStore's family-member flag and record
 * the click outcome.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.RemoteDeviceCardItemData
import com.hihonor.contentcard.myphone.domain.model.SmartSpaceDeviceInfo
import com.hihonor.contentcard.myphone.presentation.view.SecondaryItemBaseFrameLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.Date
import java.util.Locale
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.DeviceAdapter
import unnamed.MyPhoneTrackHelper
import unnamed.formatChineseTime

/**
 * 二级页面家庭成员设备定位卡片
 */
class RemoteLocationDevicesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SecondaryItemBaseFrameLayout(context, attrs, defStyleAttr) {
    private var rootLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var deviceCountText: HwTextView? = null
    private var refreshTimeText: HwTextView? = null
    private var adapter: DeviceAdapter? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.myphone_item_devices_remote_location, null, false)
        rootLayout = view as? ConstraintLayout
        addView(rootLayout)
        rootLayout?.run {
            recyclerView = findViewById(R.id.rv_devices)
            deviceCountText = findViewById(R.id.tv_top_title)
            refreshTimeText = findViewById(R.id.tv_refresh_time)
            recyclerView?.layoutManager = LinearLayoutManager(context)
            // The adapter is made only when the root is a ConstraintLayout; otherwise it stays
            // null and later adapter?. calls do nothing.
            adapter = DeviceAdapter(context) { _, item -> onDeviceClick(item) }
            recyclerView?.adapter = adapter
        }
        recyclerView?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun onDeviceClick(item: SmartSpaceDeviceInfo) {
        val devId = item.devId
        val devType = item.devType
        // The placeholders are filled in order with devId, devType and a fixed source tag.
        val schemeUrl = String.format(
            StringBuilder("vendorapp://smarthome.example/deep_link?page_type=third_app&route_path=/family_app/location_detail")
                .append("&deviceId=%s").append("&deviceType=%s").append("&source=%s").toString(),
            devId, devType, "ZnlwLmR3ay4uLjA="
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
        val isSuccess = CardJumpHelper.startIntentSafely(context, intent)
        ClickCardStore.setFamilyMember(true)
        MyPhoneTrackHelper.trackCardClick(
            "二级页设备定位",
            isSuccess
        )
    }

    @SuppressLint("StringFormatMatches")
    fun setDevices(deviceCardItemData: RemoteDeviceCardItemData?) {
        // Null input returns at once and leaves the views unchanged.
        deviceCardItemData ?: return
        val devices = deviceCardItemData.devicesList
        // A null or empty device list also leaves the rows, texts and click handler from earlier
        // calls in place.
        if (!devices.isNullOrEmpty()) {
            // At most three rows are shown, but the count title still uses the full size: with 5
            // devices there are three rows and a count of 5.
            val firstThree = devices.take(3)
            adapter?.submitList(firstThree)
            val refreshTime = deviceCardItemData.refreshTime
            if (refreshTime != null) {
                try {
                    // refreshTime is read as epoch milliseconds; the text is the MM/dd date, for
                    // example "03/07", a space, then the time from formatChineseTime with argument
                    // 1.
                    val dateFormatted = SimpleDateFormat("MM/dd", Locale.getDefault())
                        .format(Date(refreshTime))
                    val timeFormatted = formatChineseTime(context, refreshTime, 1)
                    refreshTimeText?.text = "$dateFormatted $timeFormatted"
                } catch (e: Exception) {
                    // A formatting failure is only logged, and the refresh-time text keeps its
                    // previous value.
                    Logger.e("RemoteLocationDevicesRecyclerView", "setData timeFormat e=$e")
                }
            }
            // devices.size both selects the plural form and fills the number in the string.
            deviceCountText?.text = context.resources.getQuantityString(
                R.plurals.myphone_remote_location_device_count, devices.size, devices.size
            )
            // familyId comes from the first device and is captured now, so a card tap uses the
            // data from the last non-empty call.
            setFamilyClickListener(devices.getOrNull(0)?.familyId)
        }
    }

    private fun setFamilyClickListener(familyId: String?) {
        // The listener is set on the inner root layout and replaced on each non-empty setDevices
        // call.
        rootLayout?.setOnClickListener {
            val schemeUrl = String.format(
                StringBuilder("vendorapp://smarthome.example/deep_link?page_type=native&route_path=/home/family/space")
                    .append("&familyId=%s").append("&source=%s").toString(),
                familyId,
                "ZnlwLmR3ay4uLjA="
            )
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
            val isSuccess = CardJumpHelper.startIntentSafely(context, intent)
            ClickCardStore.setFamilyMember(true)
            MyPhoneTrackHelper.trackCardClick(
                "二级页设备定位",
                isSuccess
            )
        }
    }


}
