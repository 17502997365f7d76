/*
 * Maps a card type string to a new memory card view built with the given context; matching is
 * exact and case-sensitive, and any other type yields null.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.feature.memory.view.BeginnerGuideCardView
import com.hihonor.intelligent.feature.memory.view.MemoryCard
import com.hihonor.intelligent.feature.memory.view.stackview.MemoryStackCardView

/**
 * 记忆卡片工厂类
 *
 */
object CardViewFactory2 {
    fun createCardView(cardType: String, context: Context): MemoryCard? {
        return when (cardType) {
            "DAILY_WEEKLY_MONTHLY_CARD" -> {
                MemoryStackCardView(context)
            }

            "GUIDE_CARD_VIEW" -> {
                BeginnerGuideCardView(context)
            }
            else -> null
        }
    }
}
