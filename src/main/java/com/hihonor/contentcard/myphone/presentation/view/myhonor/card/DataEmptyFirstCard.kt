/*
 * Shows an empty-state card with a button and a background that both open the same fixed service
 * link through CardJumpHelper. No tracking is recorded on click. isAvailable is always false. The
 * gradient overrides supply a fixed factor and two blue colour resources to the base view.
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
import unnamed.Pair2
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class DataEmptyFirstCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide
    override fun getCardType(): String =
        "DATA_EMPTY_FIRST"
    override fun isAvailable(): Boolean =
        false
    override fun getGradientHeight(): Float =
        0.6666667f
    /**
     * The colours are looked up from resources on each call, so they follow the current context's
     * theme.
     */
    override fun getGradientColor(): Pair2<Int, Int> =
        Pair2(
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_100),
            ContextCompat.getColor(context, R.color.myphone_gradient_blue_0)
        )

    init {
        val inflater = LayoutInflater.from(this.context)
        inflater.inflate(R.layout.myphone_layout_myhonorview, this, true)
        // The button and the background each have their own debounced listener that launches the
        // same intent, so tapping either one does the same thing.
        setDebouncedClickListener(findViewById<View>(R.id.myhonor_button)) {
            val intentPhoneService = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("sampleservice://externalapp.example/main?cid=CH000478")
            )
            CardJumpHelper.startIntentActivity(context, intentPhoneService)
        }
        setDebouncedClickListener(findViewById<ConstraintLayout>(R.id.myhonor_background)) {
            val intentPhoneService =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("sampleservice://externalapp.example/main?cid=CH000478")
                )
            CardJumpHelper.startIntentActivity(context, intentPhoneService)
        }
    }
}
