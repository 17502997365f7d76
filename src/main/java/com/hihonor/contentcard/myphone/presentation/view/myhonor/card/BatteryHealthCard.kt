/*
 * Shows a battery health card and reports itself available only when the system score in the last
 * Data was 79 or lower. setData first refreshes that flag. It then hands the health status and the
 * card's text, background and button views to BatteryHealthView, which binds them.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.PhoneBaseView
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import unnamed.PushChannel

/**
 * 电池健康卡片类，继承自PhoneBaseView并实现CardItem接口
 */
class BatteryHealthCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    /**
     * Set only by updateLowHealth; an argument to setData that is not a Data leaves the previous
     * value in place.
     */
    private var lowHealth = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.myphone_layout_batteryhealthview, this, true)
    }

    /**
     * These eager lookups work only because the properties are declared after the init block that
     * inflates the layout; moved above it, findViewById would search an empty view.
     */
    private val circleProgress: BatteryHealthView = findViewById(R.id.battery_circle_progress)
    private val scoreText: TextView = findViewById(R.id.battery_score)
    private val statusText: TextView = findViewById(R.id.battery_status)
    private val background: ConstraintLayout = findViewById(R.id.battery_background)
    private val button: HwButton = findViewById(R.id.battery_button)

    /**
     * 更新健康状态标志
     */
    fun Data.updateLowHealth() {
        // A score of 79 gives true, 80 gives false, and a missing score gives false.
        lowHealth = this.systemData?.systemScore?.let { it <= 79 } ?: false
    }

    /**
     * 设置电池健康数据
     * @param data 数据对象
     */
    override fun setData(data: Any?) {
        (data as? Data)?.updateLowHealth()

        // The flag is already updated before this early return, so a Data without a battery state
        // still changes isAvailable but leaves the views as they were.
        val scaledHealthStatus =
            (data as? Data)?.batteryState?.healthStatus ?: return
        circleProgress.bindDetailCard(
            scaledHealthStatus,
            scoreText,
            statusText,
            background,
            button
        )
    }

    /**
     * 判断卡片是否可用
     * @return 如果健康值小于等于79，则返回true；否则返回false
     */
    override fun isAvailable(): Boolean = lowHealth

    /**
     * 获取卡片来源
     * @return HonorSide
     */
    override fun getCardSource(): PushChannel = PushChannel.HonorSide

    /**
     * 获取卡片类型
     * @return 卡片类型字符串："BATTERY_HEALTH"
     */
    override fun getCardType(): String = "BATTERY_HEALTH"
}
