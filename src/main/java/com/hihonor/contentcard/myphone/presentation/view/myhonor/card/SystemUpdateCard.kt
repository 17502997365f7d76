/*
 * Shows a system-update card whose icons follow the device's system version, and whose taps open
 * an upgrade page through a deep link. The layout is inflated into the view itself at
 * construction, so setData can look up its children by id. setData reads the version from a system
 * property through a shared supplier. It picks icons from one digit of that string and attaches
 * the same launch-and-track action to the button and to the card background.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwbutton.widget.HwButton

import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class SystemUpdateCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {
    /**
     * Attaches the inflated layout to this view, which every later findViewById call depends on.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_systemupdateview, this, true)
    }

    /**
     * Only 8 and 9 change anything, so any other value or null keeps the images from the layout.
     * Version 8 does not undo a text colour set earlier by 9.
     */
    fun updateVersionIcon(version: Int?) {
        val imageView = findViewById<ImageView>(R.id.osversion)
        val magic = findViewById<ImageView>(R.id.myImageView)
        val tv = findViewById<TextView>(R.id.system_update_text)
        if (version == 8) {
            imageView.setImageResource(R.drawable.myphone_first_eight)
            magic.setImageResource(R.drawable.myphone_magic)
        } else if (version == 9) {
            imageView.setImageResource(R.drawable.myphone_first_nine)
            magic.setImageResource(R.drawable.myphone_magic_black)
            tv.setTextColor(Color.parseColor("#e6000000"))
        }
    }

    /**
     * The same string goes to click tracking and to card-type recording.
     */
    override fun getCardType(): String = "SYSTEM_UPDATE"

    override fun setData(data: Any?) {
        // The data argument is not used. The version is read through a local lazy delegate, so
        // each setData call reads the property again on first access.
        val deviceVersion by lazy(SystemVersionSupplier.instance)
        // The ninth character of the version string holds the major version digit
        if (deviceVersion.length >= 9) {
            // The length check keeps index 8 in range. For example, a string whose character at
            // index 8 is '9' selects the nine icon set.
            updateVersionIcon(NumberUtils.toIntSafely(deviceVersion[8].toString()))
        }

        val btn = findViewById<HwButton>(R.id.system_update_button)
        btn.setDebouncedClickListener {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("honorphoneservice://externalapp/phone_service_upgrade?cid=CH000478"))
            // The launch result is passed to tracking as the click's success flag.
            val isSuccess = CardJumpHelper.startIntentActivity(context, intent
            )
            MyPhoneTrackHelper.trackCardClick(
                getCardType(), isSuccess)
            ClickCardStore.recordCardType(getCardType())
        }

        // The whole background opens the same upgrade link with the same tracking, so a tap on
        // either counts as one SYSTEM_UPDATE click.
        val innerLayout = findViewById<ConstraintLayout>(R.id.systemupdate_background)
        innerLayout.setDebouncedClickListener {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("honorphoneservice://externalapp/phone_service_upgrade?cid=CH000478"))
            val isSuccess = CardJumpHelper.startIntentActivity(context, intent
            )
            MyPhoneTrackHelper.trackCardClick(
                getCardType(), isSuccess)
            ClickCardStore.recordCardType(getCardType())
        }
    }

    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide


    /**
     * The card is always offered.
     */
    override fun isAvailable(): Boolean = true

    /**
     * A single shared instance works as the lazy initializer. A missing property becomes an empty
     * string, so setData skips the icon update.
     */
    private class SystemVersionSupplier private constructor() : () -> String {
        /**
         * isLowMagicVersion decides which property key is read.
         */
        override fun invoke() = if (DeviceUtils.isLowMagicVersion()) {
            HnFrameworkUtils.getSystemProperty("ro.build.version.emui") ?: ""
        } else {
            HnFrameworkUtils.getSystemProperty("ro.build.version.magic") ?: ""
        }

        companion object {
            val instance = SystemVersionSupplier()
        }
    }

    companion object
}
