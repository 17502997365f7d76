/*
 * Builds a card view whose only click target is the layout's background. A click tries the market
 * URI from CardJumpHelper and retries with a fixed deep-link URI on failure. It then tracks the
 * final outcome under this card's type and registers the update listener. Unlike
 * MyHonorLowVersionCard, it overrides no gradient color or height.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import unnamed.CardJumpHelper
import unnamed.AppUpdateHelper
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class MyHonorLowVersionSecondCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    init {
        LayoutInflater.from(this.context).inflate(
            R.layout.myphone_layout_data_low_version, this, true
        )


        val dataLowversionBg = findViewById<ConstraintLayout>(R.id.data_low_version_background)
        dataLowversionBg.setDebouncedClickListener {
            val intent = Intent(Intent.ACTION_VIEW, CardJumpHelper.getPhoneServiceMarketUri())
            // The second launch happens only when this one returns false, so a click starts at
            // most two activities and the tracked flag reflects the last attempt.
            var isJumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            if (!isJumpSuccess) {
                val fallbackIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("honorphoneservice://externalapp/main?cid=CH000478"))
                isJumpSuccess = CardJumpHelper.startIntentActivity(context, fallbackIntent)
            }
            MyPhoneTrackHelper.trackCardClick(getCardType(), isJumpSuccess, isUserClick = true)
            AppUpdateHelper.registerHonorUpdateListener()
        }

    }

    override fun isAvailable(): Boolean = true
    /**
     * This string is passed to trackCardClick on each click, so changing it changes how this
     * card's clicks are recorded.
     */
    override fun getCardType(): String = "HONOR_LOW_VERSION_SECOND"
    override fun getCardSource(): PushChannel = PushChannel.HonorSide
}
