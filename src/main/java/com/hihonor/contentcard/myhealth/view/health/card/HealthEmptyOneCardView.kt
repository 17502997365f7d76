/*
 * Fixed cold-start placeholder for the first data category. Init inflates a static layout into the
 * card and sets a green background. The class binds no data, so the content stays as inflated.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView

/**
 *  冷启动第一类数据空态卡片
 */
class HealthEmptyOneCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    HealthBaseView(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.health_card1_cold_start, this, true)
        setGradientBackgroundColor("green")
    }

    override fun getCardType(): String {
        return "EMPTY_ONE_CARD"
    }
}
