/*
 * Inserts preset fast apps into the list coming down a provider chain, each at its expected index,
 * then passes the result to the next provider. Apps in data are tried in order, so an earlier app
 * claims a shared slot first.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.Logger

class PosRuleFastAppAutoCompleteInterceptor(private val data: List<FastApp>) :
    ListProvider<FastApp> {

    companion object {
        private const val TAG = "PosRuleFastAppAutoCompleteInterceptor"
    }

    override fun fetchList(chain: ListProviderChain<FastApp>): List<FastApp> {
        Logger.d(TAG, "intercept start")

        val list = ListUtils.toMutableList(chain.request())

        data.forEach { app ->
            // Put the app at its expected index only if that slot is empty and no similar app is already listed
            app.expectIndex?.let {
                // The index must lie inside the current list, so the list never grows; for
                // example, expectIndex 5 on a 4-item list is skipped.
                if (it < list.size && ListUtils.getOrNull(list, it) == null) {
                    if (!AppListMatcher.containsSimilarApp(list, app)) {
                        list[it] = app
                    }
                }
            }
        }

        list.forEachIndexed { index, fastApp ->
            Logger.d(TAG, "intercept end data position:$index, item:$fastApp, ")
        }
        return chain.proceed(list)
    }

}
