package com.hihonor.intelligent.contract.card.permanent.observer

/**
 * 增添项观察者, check类型
 */
interface IPermanentObserverCallback {
    /**
     * 卡片新增，从没有卡片变其他状态
     */
    fun addNoneToOther() {}

    /**
     * 卡片删除，从其他状态变为没有卡片
     */
    fun removeOtherToNone() {}

    /**
     * 卡片删除，从已满变其他状态
     */
    fun removeFullToOther() {}

    /**
     * 卡片新增，从其他状态变已满
     */
    fun addOtherToFull() {}

    /**
     * 增加服务卡片
     */
    fun addServiceIdCard() {
    }

    /**
     * 删除卡片
     */
    fun removeCard() {
    }

    /**
     * 初始化卡片数量,没有卡片的时候数量为0
     */
    fun initCardNum(cardNum: Int) {}
}
