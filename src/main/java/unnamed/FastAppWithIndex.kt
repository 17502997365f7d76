package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

/**
 * A fast app in a category list with its 1-based place in the list and the list's size, which the
 * category adapters report with each exposure and click.
 */
data class FastAppWithIndex(
    val fastApp: FastApp?,
    val index: Int,
    val total: Int
)
