package com.hihonor.intelligent.contract.express

/**
 * 卡片服务层接口
 */
interface IExpressManager {

    /**
     * init SDK
     */
    fun initExpressSdk()

    /**
     * destroy express
     */
    fun destroyExpress()

    /**
     * update resident card
     */
    fun updateResidentCard()
}
