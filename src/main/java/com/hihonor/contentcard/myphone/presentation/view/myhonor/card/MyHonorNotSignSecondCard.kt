/*
 * Builds a card view whose background opens a fixed deep-link URI with a different path from the
 * other cards. There is no fallback. It tracks the outcome under its own card type.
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
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class MyHonorNotSignSecondCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    init {
        LayoutInflater.from(this.context).inflate(
            R.layout.myphone_layout_data_notsign, this, true
        )


        val dataNotsignBg = findViewById<ConstraintLayout>(R.id.data_notsign_background)
        dataNotsignBg.setDebouncedClickListener {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("honorphoneservice://externalapp/phone_service_flow_manager?cid=CH000478"))
            // A single attempt; if it returns false nothing else is tried, and only the false
            // result is tracked.
            val isJumpSuccess = CardJumpHelper.startIntentActivity(context, intent)
            MyPhoneTrackHelper.trackCardClick(getCardType(), isJumpSuccess, isUserClick = true)
        }
    }

    override fun isAvailable(): Boolean = true
    /**
     * Passed to trackCardClick on each click.
     */
    override fun getCardType(): String = "HONOR_NOT_SIGN_SECOND"
    override fun getCardSource(): PushChannel = PushChannel.HonorSide
}
