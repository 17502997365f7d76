/*
 * Decides whether an app title matches a search query, either by collation-encoded text or by
 * pinyin, and orders app results against a query. isMatchHanzi encodes title and query only for
 * non-printable queries and looks for the query inside the title. isMatchPinyin compares the query
 * with the title's lowercased pinyin, then with each alternative split of it. AppNameComparator
 * keeps the query in a mutable field that its single comparator lambda reads on every compare, so
 * withQuery must run before sorting. The shared appNameComparator carries that state across
 * callers, while createComparator makes a fresh instance per query.
 */
package unnamed

import android.text.TextUtils
import com.hihonor.servicecore.utils.Logger
import java.text.Collator
import java.util.Comparator
import java.util.Locale
import java.util.regex.Pattern

/**
 * 是否命中文字
 */
internal object SearchMatcher {


    /**
     * 根据文字匹配
     */
    fun isMatchHanzi(title: String, usrQuery: String): Boolean {
        // Both stay null unless the query is non-printable, so the null check below is the exit
        // for printable queries.
        var start: String? = null
        var query: String? = null
        // printable queries are not encoded, so they never match here
        if (!TextSearchUtil.isPrintable(usrQuery)) {
            start = CollationHexUtils.encode(title)
            query = CollationHexUtils.encode(usrQuery)
        }
        if (start == null) {
            return false
        }
        // A non-negative index from the search on the encoded forms counts as a hit; the position
        // itself is only logged.
        val queryIndex = TextSearchUtil.indexOfNormalized(start, query)
        Logger.d("MODULE_SEARCH_TAG", "AllAppsSearch  isMatchHanzi - usrQuery:" + usrQuery + "; queryIndex:" + queryIndex)
        Logger.d("MODULE_SEARCH_TAG", "AllAppsSearch  isMatchHanzi: $title - end")
        return queryIndex > -1
    }

    /**
     * 根据拼音匹配
     */
    fun isMatchPinyin(title: String?, usrQuery: String?): Boolean {
        var b = false
        // A null title or query returns false without any conversion.
        if (title != null && usrQuery != null) {
            val hanziToPinyin = pinyinHelper.convert(title)
            // Each pinyin token is followed by a space, so the joined title ends in a trailing
            // space, e.g. tokens "wei" and "xin" give "wei xin ".
            val buffer = StringBuilder()
            for (pinyin in hanziToPinyin) {
                buffer.append(pinyin.text).append(" ")
            }
            // Title and query are lowercased with the same default Locale, so the pinyin match
            // ignores case.
            val charset = Locale.getDefault()
            val lowerTitle = buffer.toString().lowercase(charset)
            val lowerUserQuery = usrQuery.lowercase(charset)
            val resultPin = TextSearchUtil.matchString(
                lowerTitle,
                lowerUserQuery,
                usrQuery.length,
                null
            )
            // 直接匹配拼音
            b = if (TextSearchUtil.isValidResult(resultPin)) {
                true
            } else {
                // 匹配其他拼音
                val pinyinSplitPre = PinyinSplitter.split(title, lowerTitle, false)
                for (pinyinSplit in pinyinSplitPre) {
                    val resultSplit =
                        TextSearchUtil.matchString(
                            pinyinSplit,
                            lowerUserQuery,
                            usrQuery.length,
                            null
                        )
                    // 某一个拼音组合命中则返回true
                    if (TextSearchUtil.isValidResult(resultSplit)) {
                        return true
                    }
                }
                false
            }
        }
        return b
    }

    @JvmField
    val appNameComparator: AppNameComparator = AppNameComparator()

    /**
     * Mutable, so the converter used by isMatchPinyin can be replaced; it is read on every call.
     */
    @JvmField
    var pinyinHelper: PinyinConverter = PinyinConverter.getInstance()

    fun createComparator(query: String): Comparator<AppResource2?> {
        // A new instance per call keeps this query apart from the shared appNameComparator and
        // from other comparators.
        return AppNameComparator().withQuery(query)
    }

    internal class AppNameComparator {
        companion object {
            private const val MODULE_TAG = "MODULE_SEARCH_TAG"
            private const val ALPHABETICAL_MATCH_REG_STR = "^[0-9a-zA-Z]"
        }

        @JvmField
        var query: String = ""
        @JvmField
        val collator: Collator = Collator.getInstance()
        @JvmField
        val comparator: Comparator<AppResource2?>

        /**
         * The returned lambda reads query at compare time, so a later withQuery on the same
         * instance also changes comparators handed out earlier.
         */
        fun withQuery(queryStr: String): Comparator<AppResource2?> {
            this.query = queryStr
            return this.comparator
        }

        init {
            this.comparator = Comparator<AppResource2?> { app1, app2 ->
                if (app1 == null || app2 == null) return@Comparator 1
                val rawName1 = app1.appName()
                val rawName2 = app2.appName()
                if (isSameNameOrNull(rawName1, rawName2)) return@Comparator 0
                // A null or empty name sorts after a non-empty one.
                if (TextUtils.isEmpty(rawName1) || TextUtils.isEmpty(rawName2)) {
                    return@Comparator if (TextUtils.isEmpty(rawName1)) 1 else -1
                }
                val name1 = rawName1.trim()
                val name2 = rawName2.trim()
                // Names made only of whitespace sort last, and two such names tie.
                if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                    return@Comparator if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) 0
                    else if (TextUtils.isEmpty(name1)) 1 else -1
                }
                // name equals query
                if (name1 == query) return@Comparator -1
                if (name2 == query) return@Comparator 1
                // name contains
                val charset = Locale.getDefault()
                val lowerName1 = name1.lowercase(charset)
                val lowerQuery = query.lowercase(charset)
                // Containment is case-insensitive. indexOf gives -1 when the query is absent and 0
                // for an empty query, so with the default empty query both indices are 0 and the
                // collator decides.
                val containIndex1: Int = lowerName1.indexOf(lowerQuery)
                val lowerName2 = name2.lowercase(charset)
                val containIndex2: Int = lowerName2.indexOf(lowerQuery)
                // compare containIndex
                if (containIndex1 != containIndex2) {
                    return@Comparator compareIndices(containIndex1, containIndex2)
                }
                val result = compareByCollator(name1, name2)
                // Both names contain the query at the same index, so plain collator order stands;
                // only names that both miss the query go through adjustOrder.
                if (containIndex1 != -1) {
                    return@Comparator result
                }
                adjustOrder(name1, name2, result)
            }
        }

        /**
         * Overrides the collator only when it returned exactly 1 or -1, so that a name starting
         * with an ASCII letter or digit precedes one that does not. For example, "Zoo" goes before
         * a name starting with a Han character even if the collator put it after.
         */
        fun adjustOrder(name1: String, name2: String, result: Int): Int {
            return if (result == 1 && bothNonEmpty(name1, name2) && isLatinBeforeNonLatin(
                    name1,
                    name2
                )
            ) {
                -1
            } else if (result == -1 && bothNonEmpty(name1, name2) && isNonLatinBeforeLatin(
                    name1,
                    name2
                )
            ) {
                1
            } else {
                result
            }
        }

        fun isAlphanumericStart(name: String?): Boolean {
            var pattern: Pattern?
            try {
                // matches() needs the whole input to fit this one-character pattern, so callers
                // pass only the first character. The pattern is compiled on each call, and a
                // compile failure makes the check return false.
                pattern = Pattern.compile(ALPHABETICAL_MATCH_REG_STR)
            } catch (e: Exception) {
                Logger.e(
                    MODULE_TAG,
                    "AppNameComparator Can't get pattern for [^[0-9a-zA-Z]]," + e
                )
                pattern = null
            }
            val matched = pattern != null && name != null && pattern.matcher(name).matches()
            return matched
        }

        fun isLatinBeforeNonLatin(name1: String, name2: String): Boolean {
            // substring(0, 1) would throw on an empty string; bothNonEmpty rules that out in
            // adjustOrder.
            return isAlphanumericStart(name1.substring(0, 1)) == true &&
                    isAlphanumericStart(name2.substring(0, 1)) == false
        }

        fun isNonLatinBeforeLatin(name1: String, name2: String): Boolean {
            return isAlphanumericStart(name1.substring(0, 1)) == false &&
                    isAlphanumericStart(name2.substring(0, 1)) == true
        }

        fun bothNonEmpty(name1: String, name2: String): Boolean {
            return name1.length > 0 && name2.length > 0
        }

        fun isSameNameOrNull(name1: CharSequence?, name2: CharSequence?): Boolean {
            // TextUtils.isEmpty is true for both null and "", so null and "" count as the same
            // name; otherwise == compares contents through equals.
            return (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) || name1 == name2
        }

        fun compareByCollator(name1: String, name2: String): Int {
            return this.collator.compare(name1, name2)
        }

        fun compareIndices(containIndex1: Int, containIndex2: Int): Int {
            // A missing match (-1) always sorts last; otherwise the smaller index wins. The
            // comparator only calls this with unequal indices.
            return if (containIndex1 == -1) {
                1
            } else if (containIndex2 == -1) {
                -1
            } else if (containIndex1 <= containIndex2) {
                -1
            } else {
                1
            }
        }
    }
}
