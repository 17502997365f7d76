package unnamed

import com.hihonor.express.data.network.model.CardListBeanItem

/**
 * 物流卡片列表发生变化的数据.
 * @property count Int 物流卡片列表数量.
 * @property list MutableList<CardListBeanItem> 物流卡片列表.
 * @property needToSendBroadcast Boolean 是否要发送全局广播.
 * @property changeType String? 类型.
 */
class CardListChangeInfo(
    override val count: Int,
    override val list: MutableList<CardListBeanItem>,
    override val needToSendBroadcast: Boolean,
    override val changeType: String? = null,
) : CardListChange
