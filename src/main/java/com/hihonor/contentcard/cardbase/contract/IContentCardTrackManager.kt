package com.hihonor.contentcard.cardbase.contract

/**
 * 数据统计记录接口
 */
interface IContentCardTrackManager {
    /**
     * 事件回调
     *
     * @param eventId 事件ID
     * @param typesInt 事件的类别
     * @param param 事件对应的参数map
     */
    fun onEvent(eventId: String, typesInt: Int, param: LinkedHashMap<String, String>)
}
