package unnamed

import android.content.Context
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView

/**
 * 卡片工厂
 */
interface CardViewFactory {

    /**
     * create
     *
     * @param context Context
     * @return CardView
     */
    fun createCardView(context: Context): CardView
}
