/*
 * Builds and manages views for lightweight cards. It preloads data, binds a card into a data
 * binding and view, then unbinds, releases and destroys it, and reports results through
 * (IPermanent, View?) callbacks. It extends the board status controller and also covers cache
 * clearing, floor cleanup, refresh and exposure. backUpRestore is the only method with a default
 * body.
 */
package com.hihonor.intelligent.contract.card.factory

import android.view.View

import androidx.databinding.ViewDataBinding

import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import com.hihonor.intelligent.contract.card.IPermanent

interface IPermanentFactory : IHiBoardStatusController {
    /**
     * 轻卡数据预加载
     */
    fun preLoad(permanent: IPermanent, loadBlock: (IPermanent, View?) -> Unit)

    /**
     * 轻咖数据恢复
     */
    fun backUpRestore(inPermanent: IPermanent, outPermanent: IPermanent){
        // The default only releases the incoming entry's data through releaseData.
        releaseData(inPermanent)
    }

    /**
     * 轻卡数据解析
     */
    fun bindData(binding: ViewDataBinding, permanent: IPermanent, view: View?,
        block: (IPermanent, View?) -> Unit): View?


    /**
     * 轻卡数据清理
     */
    fun releaseData(permanent: IPermanent)

    /**
     * 轻卡解绑View
     */
    fun unBindData(permanent: IPermanent,
        block: (IPermanent, View?) -> Unit)

    /**
     * 删除轻卡本地数据缓存
     */
    fun clearAccountCache()

    /**
     * 客户端刷新前所有本地工作
     */
    fun clearBeforeAppExit()

    /**
     * 清理Floor数据
     */
    fun clearFloorWidgetId(floorId:String)

    /**
     * Refreshes the views, taking one flag that reports whether an OOBE card is present.
     */
    fun refreshView(isHasOOBECard: Boolean)

    /**
     * 根据CardValues卡片KeydissmissView
     */
    fun destroyView(permanent: IPermanent, rootView: View?)

    /**
     * 清空所有View
     */
    fun destroyView()

    /**
     * 当前Floor是否存在
     */
    fun isCardExist(permanent: IPermanent): Boolean

    /**
     * 卡片曝光
     */
    fun exposure(widgetId: String?, isCardExposureStrategy: Boolean)

}
