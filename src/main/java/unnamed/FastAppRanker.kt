/*
 * A functional interface that gives an integer rank for a fast app.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

fun interface FastAppRanker {

    fun getRank(f: FastApp): Int
}
