/*
 * Carries what a little-video card click needs: the clicked item, its positions, category and
 * scene values, and an action callback taking an Intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.feed.net.model.InfosJson

data class LittleVideoCardClick(
    val context: Context,
    val item: InfosJson,
    val parentPosition: Int,
    val position: Int,
    val categoryDrawId: String,
    val categoryVersion: Long?,
    val categoryDrawVersion: Long?,
    val sceneCode: String,
    val action : (Intent) -> Unit
)
