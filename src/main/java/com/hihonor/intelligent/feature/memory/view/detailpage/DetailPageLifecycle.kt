package com.hihonor.intelligent.feature.memory.view.detailpage

/**
 * 信息详情页面生命周期管理
 */
interface DetailPageLifecycle {
    /**
     * 页面销毁时调用
     */
    fun onDestroy() {
        // 默认空实现
    }
}
