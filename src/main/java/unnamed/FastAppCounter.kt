package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

/** Told the fast-app list each time it changes, to count what it holds. */
fun interface FastAppCounter {
    fun countFastApps(list: List<FastApp>)
}
