/*
 * Builds a card view with a button and a background that both open a single fixed deep-link URI
 * and record whether the launch started. Unlike the low-version cards, there is no market-URI
 * attempt, no fallback and no update-listener registration, so a failed launch is only tracked.
 * Its gradient colors and height fraction match those of MyHonorLowVersionCard.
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
import unnamed.CardJumpHelper
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class MyHonorNotSignCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    init {
        LayoutInflater.from(this.context).inflate(
            R.layout.myphone_layout_myhonorview, this, true
        )

        val myhonorButton = findViewById<View>(R.id.myhonor_button)
        myhonorButton.setDebouncedClickListener {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/main?cid=CH000478"))
            // A val, not a var, because there is one attempt only and its result goes straight to
            // tracking.
            val isJumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.trackCardClick(getCardType(), isJumpSuccess, isUserClick = true)
        }

        val myhonorBackground = findViewById<ConstraintLayout>(R.id.myhonor_background)
        // Repeats the button handler; both must be changed together to keep the two targets
        // behaving alike.
        myhonorBackground.setDebouncedClickListener {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/main?cid=CH000478"))
            val isJumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.trackCardClick(getCardType(), isJumpSuccess, isUserClick = true)
        }
    }
    /**
     * Uses the same resource pair as MyHonorLowVersionCard, so both cards draw the same gradient.
     */
    override fun getGradientColor(): Pair<Int, Int> {
        return Pair(
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_100),
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_0)
        )
    }
    override fun isAvailable(): Boolean = true
    override fun getCardType(): String = "HONOR_NOT_SIGN_FIRST"
    override fun getCardSource(): PushChannel = PushChannel.HonorSide
    /**
     * Evaluates to about 0.667 as a Float, the same fraction the first low-version card returns.
     */
    override fun getGradientHeight(): Float = 2f / 3f
}
