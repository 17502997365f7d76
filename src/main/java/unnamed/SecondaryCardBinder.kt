package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem

/**
 * Binds the Honor-side cards of the my-phone detail page (CardListAdapter3): each card's layout
 * (myphone_layout_secondpage_*) holds the card view of its type, which shows the honor data as on
 * the first page.
 */
object SecondaryCardBinder {

    private fun bind(itemView: View, data: Data?) {
        findCard(itemView)?.setData(data)
    }

    private fun findCard(view: View): CardItem? {
        if (view is CardItem) return view
        return (view as? ViewGroup)?.children?.firstNotNullOfOrNull { findCard(it) }
    }

    fun bindPhoneUsage(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    fun bindBatteryHealth(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    fun bindSystemUpdate(itemView: View, context: Context, position: Int) = bind(itemView, null)

    fun bindPrivacy(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    fun bindAppUpdate(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    fun bindAppSafe(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    fun bindSystemScore(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    fun bindPrivacyReport(itemView: View, data: Data?, context: Context, position: Int) = bind(itemView, data)

    /** The battery health card's rule: a system score of 79 or less. */
    fun isBatteryHealthAbnormal(data: Data?): Boolean =
        data?.systemData?.systemScore?.let { it <= 79 } ?: false

    /** The system score card's rule: a score under 60. */
    fun isSystemScoreAbnormal(data: Data?): Boolean =
        data?.systemData?.systemScore?.let { it < 60 } ?: false
}
