/*
 * Contract for turning a Link, within a Context, into a Result.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result

interface LinkHandler {
    fun resolveLink(context: Context, linkInfo: Link): Result
}
