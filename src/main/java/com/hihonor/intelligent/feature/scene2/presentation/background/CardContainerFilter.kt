/*
 * Maps a view to itself when it is a CardContainer and to null otherwise, for use in child-view
 * sequence mapping.
 */
package com.hihonor.intelligent.feature.scene2.presentation.background

import android.view.View
import com.hihonor.intelligent.feature.scene2.presentation.view.CardContainer

internal object CardContainerFilter : (View) -> CardContainer? {
    override fun invoke(view: View): CardContainer? {
        return view as? CardContainer
    }
}
