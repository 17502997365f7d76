package com.hihonor.contentcard.cardbase.contract

/**
 * Single-method contract for choosing between a thumbnail and a large picture.
 */
interface IImageDisplaySizeHandle {
    /**
     * true 显示缩略图
     * false 显示大图
     * */
    fun isShowSmallPic():Boolean
}
