/*
 * An empty-state card that inflates its cold-start layout into itself. A tap on its content area
 * calls SportHealthClickUtils.startMyHealth with "ACTIVE_HOURS_CARD".
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ExerciseCard
import unnamed.SportCard3ColdStartBinding
import unnamed.SportHealthClickUtils

class SportEmptyThreenCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {

    init {
        // Passing true attaches the inflated layout directly to this FrameLayout, so no addView
        // call is needed.
        SportCard3ColdStartBinding.inflate(LayoutInflater.from(context), this, true).content
            .setOnClickListener {
                SportHealthClickUtils.startMyHealth(context, "ACTIVE_HOURS_CARD")
            }
    }

    override fun getCardType(): String = "EMPTY_THREEN_CARD"
}
