/*
 * Splits a notice on "\n" into a new mutable list and logs the pieces; a null notice yields an
 * empty list.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

internal object PrivacyNoticeSplitter {
    fun splitNotices(notice: String?): List<String> {
        val strList = mutableListOf<String>()
        // For example, "a\n" gives two entries, the second of them empty.
        val notices: Iterable<String>? = notice?.split("\n")

        Logger.d("PrivacyUtils", "noticeContent-split: $notices")

        notices?.forEach { strList.add(it) }

        Logger.i("PrivacyUtils", "createChangeNotices strList:$strList size:${strList.size}")
        return strList
    }
}
