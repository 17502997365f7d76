/*
 * Shows a fixed card that opens a hard-coded view URI when its background is tapped and picks a
 * dark or light image to match night mode. The tap goes through CardJumpHelper to start the
 * activity, and the value it returns is passed to MyPhoneTrackHelper together with the card type.
 * The layout, click listener and image are all set once, during construction.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import unnamed.CardJumpHelper
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class MyHonorNotSignThirdCard @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {
    // The card reports itself available in every case, with no data check.
    override fun isAvailable() = true

    override fun getCardSource() = PushChannel.HonorSide

    override fun getCardType() = "HONOR_NOT_SIGN_THIRD"

    init {
        LayoutInflater.from(getContext())
            .inflate(R.layout.myphone_layout_honor_not_sign_third, this, true)
        val backBtn = findViewById<ConstraintLayout>(R.id.third_not_sign_background)
        val usageTimeOffImageNotSign = findViewById<ImageView>(R.id.third_usage_time_off_image_not_sign)
        // The jump's return value goes to the click tracker as is, with contentActivity set to
        // true.
        backBtn.setDebouncedClickListener {
            val startIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_heath_phone?cid=CH000478"),
            )
            val result = CardJumpHelper.startIntentActivity(context, startIntent)
            MyPhoneTrackHelper.trackCardClick(
                getCardType(),
                result,
                contentActivity = true,
            )
        }
        // Masking uiMode keeps only the night bits, so other uiMode flags never change the result.
        // This check runs only in init, so this class does not swap the image if night mode
        // changes after the view is built.
        if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        ) {
            // 深色模式
            usageTimeOffImageNotSign.setImageResource(R.drawable.myphone_usagetime_notsign_image_dark)
        } else {
            usageTimeOffImageNotSign.setImageResource(R.drawable.myphone_usagetime_notsign_image_light)
        }
    }
}
