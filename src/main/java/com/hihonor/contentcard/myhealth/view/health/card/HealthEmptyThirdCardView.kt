/*
 * Fixed cold-start placeholder for the third data category. Init only inflates a static layout
 * into the card. The class sets no gradient color of its own and binds no data.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView

/**
 * 冷启动第三类空态卡片
 */
class HealthEmptyThirdCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.health_card3_cold_start, this, true)
    }

    override fun getCardType(): String {
        return "EMPTY_THIRD_CARD"
    }
}
