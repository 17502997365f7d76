/*
 * Shows a second empty-state card whose background opens a fixed service link; it is never marked
 * available and records no tracking.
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
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class DataEmptySecondCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide
    override fun getCardType(): String =
        "DATA_EMPTY_SECOND"
    override fun isAvailable(): Boolean =
        false

    init {
        LayoutInflater.from(this.context).inflate(R.layout.myphone_layout_data_notsign, this, true)
        // The whole background is the only click target, and the result of the launch is ignored.
        setDebouncedClickListener(findViewById<ConstraintLayout>(R.id.data_notsign_background)) {
            val intentPhoneService =
                Intent(Intent.ACTION_VIEW, Uri.parse("sampleservice://externalapp.example/main?cid=CH000478"))
            CardJumpHelper.startIntentActivity(context, intentPhoneService)
        }
    }
}
