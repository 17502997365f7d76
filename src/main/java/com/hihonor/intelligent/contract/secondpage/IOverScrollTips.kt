package com.hihonor.intelligent.contract.secondpage

interface IOverScrollTips {

    /**
     * 更新提示的位置
     * @param endPosition cardViews转换成的RecyclerView容器 获取位置
     */
    fun updatePosition(endPosition: Int)

    /**
     * Visibility is only changed explicitly. Call hideTips to undo showTips.
     */
    fun showTips()

    fun hideTips()


}
