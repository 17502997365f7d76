package unnamed

import com.hihonor.express.data.network.model.CardListBeanItem

/**
 * A change of the express card list that the data service publishes: the number of bound phones
 * (-1 after a failed refresh), the cards, whether the change is to be broadcast, and its type.
 */
interface CardListChange {
    val count: Int
    val list: MutableList<CardListBeanItem>
    val needToSendBroadcast: Boolean
    val changeType: String?

    val size: Int get() = count
    val phoneCount: Int get() = count
    val expressList: List<CardListBeanItem> get() = list
    val notification: Boolean get() = needToSendBroadcast
    val phone: String? get() = changeType

    fun getCardList(): MutableList<CardListBeanItem> = list
}
