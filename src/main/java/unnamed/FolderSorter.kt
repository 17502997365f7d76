/*
 * Orders FolderAppsCategory entries by folder name for display. The comparator puts null entries
 * last, then names whose FolderNameFormatter sort key is null or empty, then orders the rest by
 * the default-locale collator on those keys. Equal keys fall back to compareNames, which puts
 * names starting with an ASCII letter or digit first and then compares the raw names. The enabled
 * flag, its isEnabled property and isEnabled() all share one value, which the comparator does not
 * read.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.text.Collator
import java.util.regex.Pattern

object FolderSorter {
    private val collator: Collator = Collator.getInstance()
    val comparator: NameComparator<FolderAppsCategory> = NameComparator()
    var enabled: Boolean = false

    @set:JvmName("setIsEnabled")
    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    @JvmName("isEnabledCall")
    fun isEnabled(): Boolean = enabled

    class NameComparator<T> : Comparator<FolderAppsCategory> {
        override fun compare(first: FolderAppsCategory?, second: FolderAppsCategory?): Int {
            if ((first == null) && (second == null)) {
                return 0
            }
            if (first == null) {
                return 1
            }
            if (second == null) {
                return -1
            }
            val s = first.folderName
            val s1 = second.folderName
            val formatter = FolderNameFormatter
            var s2: String? = formatter.getSortKey(s)
            // A missing sort key counts as empty, so such folders sort after every folder that has
            // a key.
            if (s2 == null) {
                s2 = ""
            }
            var s3: String? = formatter.getSortKey(s1)
            if (s3 == null) {
                s3 = ""
            }
            if ("" == s2 && "" == s3) {
                return 0
            }
            if ("" == s2) {
                return 1
            }
            if ("" == s3) {
                return -1
            }
            val compare = collator.compare(s2, s3)
            return if (compare == 0) compareNames(s, s1) else compare
        }
    }

    /**
     * matches() needs the whole input to fit the pattern, so only a one-character string can pass;
     * "a" gives true but "ab" gives false, which is why compareNames passes just the first
     * character.
     */
    fun isAlphanumericStart(s: String?): Boolean {
        val pattern: Pattern? = try {
            Pattern.compile("^[0-9a-zA-Z]")
        } catch (e: Exception) {
            Logger.e("FolderSortUtilCan't get pattern for [^[0-9a-zA-Z]]")
            null
        }
        return if ((pattern == null) || (s == null)) false else pattern.matcher(s).matches()
    }

    private fun compareNames(s: String?, s1: String?): Int {
        // Example: "Apps" against "_tools" gives -1 because only "Apps" starts with an ASCII
        // letter or digit; null or empty names count as not alphanumeric.
        val flag = ((s?.length ?: 0) > 0) && isAlphanumericStart(s?.substring(0, 1))
        val flag1 = ((s1?.length ?: 0) > 0) && isAlphanumericStart(s1?.substring(0, 1))
        if (flag && !flag1) {
            return -1
        }
        if (!flag && flag1) {
            return 1
        }
        return collator.compare(s, s1)
    }
}
