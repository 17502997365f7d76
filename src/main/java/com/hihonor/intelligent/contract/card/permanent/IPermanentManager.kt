/*
 * Contract for managing IPermanent card data. Initial and collapsed loads return LiveData maps
 * from a key card to its list of cards. Remote loads, position queries and card id lookups answer
 * through callbacks, a Cancelable or a suspend call. Nest-scroll and preload listeners are passed
 * in and read back through nullable setter and getter pairs.
 */
package com.hihonor.intelligent.contract.card.permanent

import android.view.View

import androidx.lifecycle.LiveData

import java.util.LinkedHashMap

import unnamed.Cancelable
import unnamed.LoadPermanentCardSetJobInfo

/**
 * 添加 [IPermanent] 的数据管理
 *
 */
interface IPermanentManager {
    /**
     * 初始化
     *
     * return 卡片数据
     */
    fun initPermanents(): LiveData<LinkedHashMap<IPermanent, List<IPermanent>>>

    /**
     * 简单获取 stateC5 卡片列表, 其他组件不要使用此方法
     */
    val permanentCardList: MutableList<String>

    /**
     * 折叠
     *
     * return collapse 卡片
     */
    fun collapsePermanents(): LiveData<LinkedHashMap<IPermanent, List<IPermanent>>>

    /**
     * 通过AIDL请求获取数据
     * @param key
     * @param resultCallback
     * @return
     */
    fun remotePermanents(
            key: String,
            resultCallback: ((Boolean) -> Unit)?
    ): Cancelable

    /**
     * isBack defaults to an empty string, so callers may omit it, and the nullable result means
     * callers must handle the case of no matching card.
     */
    fun getTargetPermanentCard(srcView: View, bean: IPermanent?, isBack: String? = ""): IPermanent?

    fun getPermanentNestScrollListener(): IPermanentNestScrollListener?

    fun getPermanentPreloadListener(): IPermanentPreloadListener?

    fun setPermanentNestScrollListener(iPermanentNestScrollListener: IPermanentNestScrollListener?)

    fun setPermanentPreloadListener(iPermanentPreloadListener: IPermanentPreloadListener?)

    val permanentServiceListForMulti: MutableList<String>

    /**
     * 删除操作的卡片
     */
    fun deleteOperatePermanent()

    /**
     * 执行永久卡集卡片
     */
    fun executeCollapseCardJob(loadPermanentCardSetJobInfo: LoadPermanentCardSetJobInfo)

    /**
     * 获取 permanent 卡片信息
     */
    fun getPositionByServiceId(
            serviceId: String,
            resultCallback: ((Int, Int, Int) -> Unit)?
    )

    /**
     * Uses the same callback shape as getPositionByServiceId, with three Ints delivered through a
     * nullable callback.
     */
    fun getPositionByCardId(
            cardId: String,
            resultCallback: ((Int, Int, Int) -> Unit)?
    )

    fun getPositionStartScreen(resultCallback: ((Int) -> Unit)?)

    /**
     * Unlike the single Int of getPositionStartScreen, this end-screen callback receives two Ints.
     */
    fun getPositionEndScreen(resultCallback: ((Int, Int) -> Unit)?)

    /**
     * 根据过滤条件获取卡片ID
     *
     * [getPermanentServiceListForMulti]
     * 目前只在推荐卡片设置展示条件中使用
     * 把当前用户设置过的卡片提取出来
     * 控制展示逻辑的类似
     * true/false/1/0
     * 查询目前用户有的卡片信息 并控制展示逻辑使用，这里只需要卡片ID
     * @return
     */
    suspend fun getPermanentCardIds(): MutableList<String>?
}
