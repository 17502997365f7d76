/*
 * Factory that answers every card view request with a new CardExposureView for the given context.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.feature.iconservicecard.presentation.view.CardExposureView
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView

class CardViewFactory3 : CardViewFactory {
    override fun createCardView(context: Context): CardView = CardExposureView(context)
}
