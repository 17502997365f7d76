package com.hihonor.intelligent.feature.agcard.presentation.contract

import com.hihonor.intelligent.contract.informationflow.LoadDataCallback
import unnamed.FlowData

/**
 * AG 卡片下载状态回调
 */
interface IAGCardDownLoadStatusCallBack : LoadDataCallback {

    /**
     * 信息流变化
     */
    fun onDataChanged(data: List<FlowData>?)

    /**
     * 下载状态变化
     * @param playId 卡片 PlayId
     * @param status  下载状态
     * @param progress 下载进度
     * @param downloadId downloadId
     */
    fun onStatusChanged(playId: String?, status : Int, progress : Int, downloadId : Int)

}
