/*
 * Groups three nullable FastApp lists with a switch state that, unlike the lists, can be
 * reassigned.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

data class RapidCategory(
    val coldServices: List<FastApp>?,
    val recommendServices: List<FastApp>?,
    val diyServices: List<FastApp>?,
    var switchState: String?
)
