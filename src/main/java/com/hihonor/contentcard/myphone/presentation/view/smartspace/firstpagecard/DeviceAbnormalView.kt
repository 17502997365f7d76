/*
 * Shows a pushed card saying a family member's location is abnormal, with an avatar, the event
 * time and a message built from the nickname. setData takes a PushEventBody and fills the inflated
 * layout. It also sets a click listener that opens a family-space deep link, records the card type
 * and tracks whether the start succeeded. The card reports itself unavailable and uses a red
 * gradient over two thirds of its height.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace.firstpagecard

import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.PushEventBody
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView
import java.util.Date
import java.util.Locale
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.formatChineseTime

class DeviceAbnormalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    companion object {
        private const val TAG = "DeviceAbnormalView"
        private const val LANGUAGE_TBT = "bo"
    }

    override fun getCardType(): String =
        "FAMILY_ABNORMAL"

    override fun isAvailable() = false
    override fun getCardSource() = PushChannel.Push

    override fun getGradientHeight(): Float =
        2f / 3f

    override fun getGradientColor(): Pair<Int, Int> =
        ContextCompat.getColor(context, R.color.myphone_gradient_red_100) to
                ContextCompat.getColor(context, R.color.myphone_gradient_red_0)

    /**
     * Inflates the layout into this view so setData can find its children by id.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.myphone_layout_device_abnormal_location, this, true)
    }

    /**
     * Reads the first entry of the configuration's locale list, which needs API 24.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun currentLanguage(context: Context): String {
        val configuration = context.resources.configuration
        val locale = configuration.locales.get(0)
        return locale.language
    }

    override fun setData(data: Any?) {
        // Anything that is not a PushEventBody becomes null; the views are still filled, from null
        // values.
        val data = data as? PushEventBody

        val imgUser = findViewById<RoundedImageView>(R.id.img_user)
        val tvTime = findViewById<HwTextView>(R.id.tv_time)
        val tvAbnormalMsg = findViewById<HwTextView>(R.id.tv_abnormal_msg)
        val tvTipsDesc = findViewById<HwTextView>(R.id.tv_tips_desc)
        // For the "bo" language the tips text is shrunk to 14 and kept to one line.
        if (currentLanguage(context) == LANGUAGE_TBT) {
            tvTipsDesc.textSize = 14f
            tvTipsDesc.setSingleLine()
        }
        val familyInfo = data?.familyInfo
        Glide.with(context).load(familyInfo?.avatarUrl)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.myphone_ic_head_transparent))
            .into(imgUser)

        // When a time is obtained, the label reads month/day plus formatChineseTime's text; any
        // formatting error is logged and the label keeps its previous text.
        val eventTime = NumberUtils.toLongSafely(data?.eventTime)
        eventTime?.let {
            try {
                val nowTime = SimpleDateFormat("MM/dd", Locale.getDefault()).format(Date(eventTime))
                tvTime.text = "$nowTime ${formatChineseTime(context, eventTime, 1)}"
            } catch (e: Exception) {
                Logger.e(TAG, "setData timeFormat e=$e")
            }
        }

        var desc = context.getString(R.string.myphone_family_remote_location)
        // String.format writes a null nickname as the text null.
        desc = String.format(desc, familyInfo?.familyNickName)
        tvAbnormalMsg.text = desc


        val uri = "hihonor://com.hihonor.magichome/deep_link?" + "page_type=native" +
                "&route_path=/home/family/space" + "&familyId=%s" + "&source=%s"
        // familyId fills the first %s and a fixed source string fills the second; a null id
        // becomes null in the link.
        val targetUri = String.format(uri, familyInfo?.familyId, "ZnlwLnN5Lnlody4uMA==")
        // Each setData replaces the listener; the card type is recorded before the intent starts,
        // and the start result goes to tracking.
        setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUri))
            ClickCardStore.recordCardType(getCardType())
            MyPhoneTrackHelper.trackClickEvent(
                getCardType(),
                CardJumpHelper.startIntentSafely(context, intent)
            )
        }
    }
}
