/*
 * An empty-state card that inflates its layout into itself. A tap on its content area calls
 * SportHealthClickUtils.startMyHealth with "CONSUMED_TODAY_CARD".
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ExerciseCard
import unnamed.SportCardEmptyTwoBinding
import unnamed.SportHealthClickUtils

class SportEmptyTwoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {

    init {
        // Passing true attaches the inflated layout straight to this FrameLayout, so nothing else
        // has to add it.
        SportCardEmptyTwoBinding.inflate(LayoutInflater.from(context), this, true).content
            .setOnClickListener {
                SportHealthClickUtils.startMyHealth(context, "CONSUMED_TODAY_CARD")
            }
    }

    override fun getCardType(): String = "EMPTY_TWO_CARD"
}
