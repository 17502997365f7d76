/*
 * Shows the score gauge as a card. The constructor inflates the layout into this view and keeps
 * the gauge. setData reads the grade and passes it, together with the score text, status text,
 * container and button, to AppSafeView.bindScoreCard, which fills in texts, colors and clicks. The
 * card reports a fixed type and channel and never reports itself available.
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

class AppSafeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {

    val appSafeView: AppSafeView

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_appsafeview, this, true)
        appSafeView = findViewById(R.id.circle_progress2)
    }

    override fun setData(data: Any?) {
        val safeData = data as? Data
        val appScoreNumberTextView = findViewById<TextView>(R.id.score_number2)
        val textView = findViewById<TextView>(R.id.appsafe_status)
        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraint_layout2)
        val optimizeButton = findViewById<HwButton>(R.id.optimize_button_2)

        // Input that is not Data, or a null anywhere along the chain, binds nothing and leaves the
        // views as they were.
        safeData?.marketSafe?.safeCheckResult?.grade?.let { grade ->
            appSafeView.bindScoreCard(grade, appScoreNumberTextView, textView, constraintLayout, optimizeButton)
        }

    }

    override fun getCardType(): String =
        "APP_SAFE"

    override fun getCardSource(): PushChannel =
        PushChannel.HonorSide

    override fun isAvailable(): Boolean = false
}
