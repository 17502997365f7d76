/*
 * Cold-start placeholder for the second data category, showing the default drink-water layout on a
 * blue background. Init makes the only runtime choice: it dims the drink icon when the system is
 * in dark mode.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.UiModeUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

/**
 *  冷启动第二类数据空态卡片，默认喝水
 */
class HealthEmptyTwoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.health_card2_cold_start, this, true)
        setGradientBackgroundColor("blue")

        //深色模式下，冷启动喝水卡片图标需要降低不透明度
        findViewById<HwImageView>(R.id.default_drink_water_img).apply {
            // Dark mode is checked once, at construction, so a later theme switch only takes
            // effect when the card is rebuilt. At 0.6 the icon keeps 60% of its opacity.
            if (UiModeUtils.isDarkModeFromSystem()) {
                Logger.d("HealthEmptyTwoCardView","HealthEmptyTwoCardView isDarkMode")
                alpha = 0.6f  // 可根据需要调整透明度（0.0~1.0）
            }
        }
    }

    override fun getCardType(): String {
        return "EMPTY_TWO_CARD"
    }

    companion object
}
