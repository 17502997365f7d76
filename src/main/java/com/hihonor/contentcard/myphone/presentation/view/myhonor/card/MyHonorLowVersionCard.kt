/*
 * Builds a card view that inflates its own layout and wires two click targets, a button and the
 * background, to the same handler. Each click first tries the market URI from CardJumpHelper. If
 * that launch fails, it falls back to a fixed deep-link URI. It then records the final outcome
 * with MyPhoneTrackHelper and registers the update listener through AppUpdateHelper. The remaining
 * overrides give the host its gradient colors, height fraction, type string and push source.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import unnamed.AppUpdateHelper
import unnamed.CardJumpHelper
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class MyHonorLowVersionCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    init {
        LayoutInflater.from(this.context).inflate(
            R.layout.myphone_layout_myhonorview_low, this, true
        )

        val myhonorButton = findViewById<View>(R.id.myhonor_button_low)
        myhonorButton.setDebouncedClickListener {
            val intent = Intent(Intent.ACTION_VIEW, CardJumpHelper.getPhoneServiceMarketUri())
            // isJumpSuccess is a var so the fallback attempt below can overwrite it; the tracked
            // value is the result of whichever launch ran last.
            var isJumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            if (!isJumpSuccess) {
                val fallbackIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("honorphoneservice://externalapp/main?cid=CH000478"))
                isJumpSuccess = CardJumpHelper.startIntentActivity(context, fallbackIntent)
            }
            MyPhoneTrackHelper.trackCardClick(getCardType(), isJumpSuccess, isUserClick = true)
            // Registration runs after tracking, whether or not either launch succeeded.
            AppUpdateHelper.registerHonorUpdateListener()
        }


        val myhonorBackground = findViewById<ConstraintLayout>(R.id.myhonor_low_background)
        // Same handler as the button above; any change to the jump or tracking steps must be made
        // in both places to keep the two targets consistent.
        myhonorBackground.setDebouncedClickListener {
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
    }
    /**
     * Returns the start and end colors, resolved from resources against the current context.
     */
    override fun getGradientColor(): Pair<Int, Int> {
        return Pair(
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_100),
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_0)
        )
    }
    override fun isAvailable(): Boolean = true
    override fun getCardType(): String = "HONOR_LOW_VERSION_FIRST"
    override fun getCardSource(): PushChannel = PushChannel.HonorSide
    /**
     * 2f / 3f evaluates to about 0.667 as a Float.
     */
    override fun getGradientHeight(): Float = 2f / 3f
}
