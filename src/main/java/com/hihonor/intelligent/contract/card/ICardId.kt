package com.hihonor.intelligent.contract.card

/**
 * desc   : 接受id回调
 */
interface ICardId {

    /**
     * cardID
     */
    fun cardId(): String
}
