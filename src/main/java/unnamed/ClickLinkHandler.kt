/*
 * Single-method functional interface that turns a click on a Link, with a Context, into a Result.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result

/**
 * ClickLinkHandler, 内容点击处理
 *
 */
fun interface ClickLinkHandler {
    fun handleClick(ctx: Context, info: Link): Result
}
