/*
 * Turns a read or watch count into display text. The "zh" language groups large numbers by ten
 * thousand, and other languages group by thousand and million. Large counts are cut to one decimal
 * digit, not rounded.
 */
package unnamed

import android.content.res.Resources
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.getLanguage

object ReadCountFormatter {


    fun formatReadCount(resources: Resources, count: Int): String {
        return if ("zh".equals(getLanguage()))
            formatCountChinese(resources, count)
        else
            formatCountInternational(resources, count)
    }

    private fun formatCountInternational(resources: Resources, count: Int): String {
        return when {
            // Below 1000 the plural resource gets the count both as quantity and as format
            // argument. Otherwise 12,345 becomes "12.3" and 999,999 becomes "999.9".
            count < 1000 -> resources.getQuantityString(R.plurals.read_or_watch_count, count, count)
            count < 1_000_000 -> resources.getString(
                R.string.read_or_watch_count_unit_thousand, "${count / 1000}.${(count % 1000) / 100}"
            )
            else -> resources.getString(
                R.string.read_or_watch_count_unit_million, "${count / 1_000_000}.${(count % 1_000_000) / 100_000}"
            )
        }
    }

    private fun formatCountChinese(resources: Resources, count: Int): String {
        return when {
            count < 10_000 ->
                resources.getQuantityString(R.plurals.read_or_watch_count, count, count)
            else ->
                resources.getString(
                    R.string.read_or_watch_count_unit_wan, "${count / 10_000}.${(count % 10_000) / 1000}"
                )
        }
    }
}
