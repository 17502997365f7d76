/*
 * A card shown when there is no exercise data. It inflates its layout into itself, and a tap on
 * the content area calls SportHealthClickUtils.startMyHealth with "exercise_no_data". It also
 * supplies a gradient that covers the top two thirds of the card.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hihonor.contentcard.cardbase.ui.CardBaseView
import com.hihonor.contentcard.myhealth.R
import unnamed.ExerciseCard
import unnamed.Pair2
import unnamed.SportCardEmptyOneBinding
import unnamed.SportHealthClickUtils

class SportEmptyOneCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardBaseView(context, attrs, defStyleAttr), ExerciseCard {

    override fun getGradientHeight() = 2f / 3f

    /**
     * Lazy, so the color is looked up on the first getGradientColor call rather than at
     * construction.
     */
    private val startColor by lazy {
        context.resources.getColor(R.color.sport_card_cold_Start_bg)
    }

    private val endColor by lazy {
        context.resources.getColor(R.color.sport_card_color_bg_80)
    }

    init {
        SportCardEmptyOneBinding.inflate(LayoutInflater.from(context), this, true).content
            .setOnClickListener {
                SportHealthClickUtils.startMyHealth(context, "exercise_no_data")
            }
    }

    override fun getCardType(): String = "EMPTY_ONE_CARD"

    override fun getGradientColor(): Pair2<Int, Int>? = Pair2(startColor, endColor)
}
