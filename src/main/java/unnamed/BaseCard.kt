/*
 * Abstract model of one card: a typed payload plus title, subtitle, actions, deep link, style and
 * position. Implementations also supply identity, content and action-support checks.
 */
package unnamed

import android.os.Bundle

/**
 * viewType is open so subclasses may override it; spanCount is fixed at construction.
 */
abstract class BaseCard<T>(open val viewType: Int, val spanCount: Int) {

    // 附加数据
    var extras: Bundle? = null

    // 卡片数据
    abstract fun getPayload(): T?

    // 标题
    abstract fun getTitle(): String

    // 副标题
    abstract fun getSubtitle(): String?

    // 行为区
    abstract fun getActions(): List<AppResource2>

    // 深链
    abstract fun getDeepLink(): String

    // 卡片样式
    abstract fun getStyle(): Int

    // 卡片位置
    abstract fun getPosition(): Int

    // 区别两对象是否为相同对象
    abstract fun isSameItem(other: BaseCard<*>): Boolean

    // 判断是否支持该操作项
    abstract fun isActionAllowed(appInfo2: AppResource2): Boolean

    // 内容是否相同
    abstract fun isContentSame(other: BaseCard<*>): Boolean

}
