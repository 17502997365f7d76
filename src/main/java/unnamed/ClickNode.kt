/*
 * Base for linked click nodes: each may have a parent and an action, and builds a ClickResult per
 * icon code.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

abstract class ClickNode {

    /**
     * 父节点
     */
    open var parent: ClickNode? = null

    /**
     * 创建该节点对应的点击结果
     */
    abstract fun createCard(context: Context, iconCode: String): ClickResult

    var clickAction: ClickAction? = null
}
