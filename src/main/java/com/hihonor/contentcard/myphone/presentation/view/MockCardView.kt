/*
 * Inflates myphone_debug_card_layout and lets callers set its description text. As a CardItem it
 * always reports itself unavailable, gives PushChannel.HonorSide as its source and returns an
 * empty card type.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.hihonor.contentcard.myphone.R
import unnamed.PushChannel

class MockCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : PhoneBaseView(context, attrs, defStyleAttr) ,CardItem{
    companion object {}

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.myphone_debug_card_layout, this, true)
    }

    override fun isAvailable(): Boolean {
        return false
    }

    fun setText(des:String){
        // Looks up the TextView on each call, so the layout must contain card_description.
        findViewById<TextView>(R.id.card_description).text=des
    }

    override fun getCardSource(): PushChannel {
        return PushChannel.HonorSide
    }

    override fun getCardType(): String {
        return ""
    }
}
