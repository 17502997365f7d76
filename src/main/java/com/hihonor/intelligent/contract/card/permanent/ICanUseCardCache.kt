package com.hihonor.intelligent.contract.card.permanent

/**
 * 是否允许使用卡片缓存
 * @param permanent 卡片
 * @return Boolean 是否允许使用
 */
fun interface ICanUseCardCache {
    /**
     * Being a fun interface, a lambda from IPermanent to Boolean can stand in for it; false means
     * the cached card must not be used.
     */
    fun canUseCardCache(permanent: IPermanent): Boolean
}
