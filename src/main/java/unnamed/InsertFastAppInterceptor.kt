/*
 * Fills one slot of the requested app list with the first candidate in data that has no similar
 * app already in the list. The edited copy then goes to chain.proceed.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger

class InsertFastAppInterceptor(
    private val index: Int,
    private val data: List<FastApp>
) : ListProvider<FastApp> {
    override fun fetchList(chain: Chain<FastApp>): List<FastApp> {
        Logger.d(TAG, "intercept start")
        val result = chain.request().toMutableList()

        run loop@{
            data.forEach { it ->
                if (result.getOrNull(index) != null) return@loop
                if (!AppListMatcher.containsSimilarApp(result, it)) {
                    result[index] = it
                }
            }
        }
        result.forEachIndexed { index, it -> Logger.d(TAG, "intercept end data position:$index, item:$it") }
        return chain.proceed(result)
    }

    companion object {
        private const val TAG = "InsertRuleFastAppAutoCompleteInterceptor"
    }
}
