package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

/**
 * FastApp 筛选规则接口
 */
interface FastAppFilter {
    /**
     * 判断 FastApp 是否满足筛选条件
     *
     * @param fastApp 待判断的快捷应用
     * @return true 表示满足，false 表示不满足
     */
    fun matches(fastApp: FastApp): Boolean
}
