/*
 * Orders AppResource2 items by app name. Null items go last, then items whose formatted name is
 * empty, and the rest are ordered by the default-locale Collator on the formatted name. Ties fall
 * back to the raw names, where names starting with an ASCII letter or digit come first, and then
 * to the sort index. The comparator is an inner class, so it shares the outer collator and helper
 * methods.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.text.Collator
import java.util.regex.Pattern

class SessionComparator {
    private val collator = Collator.getInstance()
    val appComparator: AppNameComparator<AppResource2> = AppNameComparator<AppResource2>()

    private fun compareNames(first: String, second: String): Int {
        var atAlphaNum1 = false
        // An empty name counts as not alphanumeric, so "Apple" sorts before both "" and "_tool"
        // whatever the collator says.
        if (first.isNotEmpty()) {
            atAlphaNum1 = startsWithAlphanumeric(first.substring(0, 1))
        }
        var atAlphaNum2 = false
        if (second.isNotEmpty()) {
            atAlphaNum2 = startsWithAlphanumeric(second.substring(0, 1))
        }
        if (atAlphaNum1 && !atAlphaNum2) {
            return -1
        }
        if (!atAlphaNum1 && atAlphaNum2) {
            return 1
        }
        return collator.compare(first, second)
    }

    private fun startsWithAlphanumeric(s: String): Boolean {
        var p: Pattern? = null
        try {
            // The pattern is compiled on every call. matches() needs the whole input to match,
            // which works because callers pass only the first character.
            p = Pattern.compile("^[0-9a-zA-Z]")
        } catch (e: Exception) {
            Logger.e("SessionComparator Can't get pattern for [^[0-9a-zA-Z]]")
        }
        return p?.matcher(s)?.matches() ?: false
    }

    private fun compareInts(left: Int, right: Int): Int {
        return when {
            left < right -> -1
            left > right -> 1
            else -> 0
        }
    }

    inner class AppNameComparator<T> : Comparator<AppResource2?> {
        override fun compare(o1: AppResource2?, o2: AppResource2?): Int {
            if (o1 == null && o2 == null) {
                return 0
            }
            if (o1 == null) {
                return 1
            }
            if (o2 == null) {
                return -1
            }
            val name1 = o1.appName()
            val name2 = o2.appName()

            // A null formatted name is treated as empty, which places the item after all items
            // that have a formatted name.
            var pName1 = FolderNameFormatter.formatName(name1)

            if (pName1 == null) {
                pName1 = ""
            }
            var pName2 = FolderNameFormatter.formatName(name2)
            if (pName2 == null) {
                pName2 = ""
            }
            return when {
                ("" == pName1 && "" == pName2) -> 0
                "" == pName1 -> 1
                "" == pName2 -> -1
                else -> {
                    var diff = collator.compare(pName1, pName2)
                    if (diff == 0) diff = compareNames(name1, name2)
                    // A missing sort index counts as 0, so an item with a null index ties with one
                    // at index 0.
                    if (diff == 0) diff = compareInts(o1.getSortIndex() ?: 0, o2.getSortIndex() ?: 0)
                    diff
                }
            }
        }
    }
}
