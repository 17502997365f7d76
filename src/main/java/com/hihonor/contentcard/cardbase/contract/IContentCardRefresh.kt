package com.hihonor.contentcard.cardbase.contract

/**
 * 内容卡片的刷新回调
 */
interface IContentCardRefresh {
    /**
     * 卡片刷新完成
     * @param cardCode 卡片code
     * @param vId 卡片的ID
     */
    fun onCardRefreshed(cardCode: String, vId: String?) {
    }

}
