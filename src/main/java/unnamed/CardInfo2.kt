package unnamed

import java.io.Serializable

/**
 * 卡片实体类
 *
 */
class CardInfo2 : Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping fields changes the computed
     * one.
     */
    var label: String? = null // 标签
    var type: Int = 0 // 卡片类型
    var selected: Boolean = false // 是否开启
    var iconUrl: String? = null // 图标路径
    var title: String = ""
    var description: String = "" // 描述
    var subtitle: String = ""
    var hint: String = "" // 空态/提示
    var tag: String? = null // 标识
}
