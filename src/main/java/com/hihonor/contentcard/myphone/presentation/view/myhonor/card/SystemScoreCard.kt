/*
 * Shows the inflated system score layout as a card. setData records whether the score is below 60
 * and hands the score, its text views, layout and button to the SystemScoreView for binding.
 * isAvailable reports the low-score flag, so the card counts as available only after data with a
 * score under 60 has been set.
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

class SystemScoreCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PhoneBaseView(context, attrs, defStyleAttr), CardItem {
    private val scoreView: SystemScoreView
    var lowScore: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_layout_systmscoreview, this, true)
        scoreView = findViewById(R.id.circle_progress)

    }

    fun updateLowScore(data: Data?) {
        // A missing data object, system data or score gives false; a score of 59 gives true, and
        // 60 gives false.
        lowScore = data?.systemData?.systemScore?.let { it < 60 } ?: false
    }

    override fun setData(data: Any?) {
        (data as? Data)?.let {
            updateLowScore(it)
        }
        val scoreNumber = findViewById<TextView>(R.id.score_number)
        val phoneStatus = findViewById<TextView>(R.id.phone_status)
        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraint_layout)
        val button = findViewById<HwButton>(R.id.optimize_button_frame)

        // This check also passes for null, and the safe calls then skip binding; a non-Data
        // argument binds nothing and leaves lowScore unchanged.
        if (data is Data?) {
            data?.systemData?.systemScore?.let {
                scoreView.bindScoreData(it, scoreNumber, phoneStatus, constraintLayout, button)
            }
        }
    }

    override fun isAvailable(): Boolean {
        return lowScore
    }

    override fun getCardSource(): PushChannel {
        return PushChannel.HonorSide
    }

    override fun getCardType(): String {
        return "SYSTEM_SCORE"
    }
}
