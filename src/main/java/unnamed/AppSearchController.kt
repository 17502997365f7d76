/*
 * Filters the apps in mApps by a query and hands the sorted matches to a SearchCallback on the
 * main thread. search does the matching and sorting synchronously on the caller's thread. It then
 * posts a SearchResultNotifier to a lazily created main-looper Handler, and that notifier calls
 * onResult. A label matches if it contains the trimmed query after lowercasing and cleaning up
 * spaces and invisible characters, or, when PinyinSwitch is enabled, if SearchMatcher's pinyin or
 * hanzi check passes. mApps must be assigned before the first search.
 */
package unnamed

import android.os.Handler
import android.text.TextUtils
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

/**
 * Searches the apps by name and delivers the results through a main-thread handler.
 */
class AppSearchController(private val callback: SearchCallback) {

    private var handler: Handler? = null
    /**
     * Must be assigned before search is called, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mApps: List<AppResource2>

    interface SearchCallback {
        fun onResult(query: String?, results: List<AppResource2>)
    }

    /**
     * Searches the apps matching the query.
     * @param query     Query entered.
     */
    fun search(query: String) {
        val results = searchApps(query)
        // Results are delivered through the main-looper handler.
        getHandler()?.post(
            SearchResultNotifier(
                callback,
                results,
                query
            )
        )
    }

    private fun getHandler(): Handler? {
        if (handler == null) {
            val looper = AppGlobals.context.mainLooper ?: return null
            // The callback returns true, so it consumes plain messages, but posted Runnables still
            // run because Handler dispatches a message's own Runnable before any Callback.
            handler = Handler(looper, Handler.Callback { true })
        }
        return handler
    }

    private fun searchApps(q: String): List<AppResource2> {
        // A whitespace-only query trims to empty, so matches rejects every app and the result is
        // empty.
        val query = q.trim()
        val filtered: MutableList<AppResource2> = ArrayList(mApps.size)
        for (ai in mApps) {
            if (this.matches(ai, query)) {
                filtered.add(ai)
            }
        }
        // The comparator is built from the untrimmed q, while the matching above used the trimmed
        // query.
        java.util.Collections.sort(
            filtered,
            SearchMatcher.createComparator(q)
        )
        return ArrayList(filtered)
    }

    private fun matches(ai: AppResource2, input: String): Boolean {
        if (TextUtils.isEmpty(input)) {
            return false
        }
        val label = ai.appName().lowercase(Locale.getDefault())
        // For example, query "Ma" becomes "ma" and matches the label "Google Maps", which is
        // lowered to "google maps".
        val prefix = input.lowercase(Locale.getDefault())
        if (!TextUtils.isEmpty(input)) {
            try {
                val label2: String =
                    if (label.contains("\u00A0")) label.replace("\u00A0", " ") else label
                // Strip invisible formatting characters.
                val label1 = label2.replace(Regex("\u200B|\u200E|\u202A|\u202B|\u202C|\u202E|\u202F"), "")
                if (label1.indexOf(prefix) >= 0) {
                    return true
                }
                // The pinyin and hanzi checks receive the input in its original case, not the
                // lowered prefix.
                val instance = PinyinSwitch.instance
                if (instance.isEnabled
                    && SearchMatcher.isMatchPinyin(label1, input)
                ) {
                    return true
                }
                if (instance.isEnabled
                    && SearchMatcher.isMatchHanzi(label1, input)
                ) {
                    return true
                }
            } catch (e: IndexOutOfBoundsException) {
                // An exception here counts as no match, so the app is left out of the results.
                Logger.e("AppSearchController matches fail , IndexOutOfBoundsException")
            }
        }
        return false
    }

    internal inner class SearchResultNotifier(
        callback: SearchCallback,
        results: List<AppResource2>,
        query: String
    ) : Runnable {
        var mCallback: SearchCallback = callback
        var mResults: List<AppResource2> = results
        var mQuery: String = query

        override fun run() {
            mCallback.onResult(mQuery, mResults)
        }
    }

    companion object
}
