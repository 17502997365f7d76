/*
 * Supplies CardViewFactory by returning a new CardView for the given context on each call.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView

class CardViewProvider : CardViewFactory {
    override fun createCardView(context: Context): CardView = CardView(context)
}
