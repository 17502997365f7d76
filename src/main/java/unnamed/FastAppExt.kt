/*
 * Holds a FastApp together with an index and a total count.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

data class FastAppExt(
    val fastapp: FastApp,
    val index: Int,
    val total: Int
)
