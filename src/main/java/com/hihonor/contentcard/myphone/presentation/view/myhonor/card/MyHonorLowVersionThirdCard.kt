/*
 * Builds a card view with a background click target and an image whose drawable depends on the
 * night-mode setting. A click runs the same two-step launch as the other low-version cards: the
 * market URI first, then a fixed deep-link URI if that fails. After that it tracks the final
 * result and registers the update listener. The image is picked once, while init runs.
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
import unnamed.AppUpdateHelper
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class MyHonorLowVersionThirdCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    init {
        LayoutInflater.from(this.context).inflate(
            R.layout.myphone_layout_honor_low_version_third, this, true
        )

        val thirdBg = findViewById<ConstraintLayout>(R.id.third_low_version_background)
        // Looked up before the click wiring, but only used by the theme check below.
        val onOffImage = findViewById<ImageView>(R.id.third_usage_time_off_image_low_version)
        thirdBg.setDebouncedClickListener {
            val intent = Intent(Intent.ACTION_VIEW, CardJumpHelper.getPhoneServiceMarketUri())
            var isJumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            if (!isJumpSuccess) {
                val fallbackIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("honorphoneservice://externalapp/main?cid=CH000478"))
                isJumpSuccess = CardJumpHelper.startIntentActivity(context, fallbackIntent)
            }
            MyPhoneTrackHelper.trackCardClick(getCardType(), isJumpSuccess, isUserClick = true)
            AppUpdateHelper.registerHonorUpdateListener()
        }

        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES;
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both fall through to the light drawable.
        val isDark = (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // Because this runs only in init, a later switch of night mode does not update the image
        // unless the view is created again.
        if (isDark) {
            onOffImage.setImageResource(R.drawable.myphone_usagetime_notsign_image_dark)
        } else {
            onOffImage.setImageResource(R.drawable.myphone_usagetime_notsign_image_light)
        }
    }

    override fun isAvailable(): Boolean = true
    override fun getCardType(): String = "HONOR_LOW_VERSION_THIRD"
    override fun getCardSource(): PushChannel = PushChannel.HonorSide
}
