package com.hihonor.intelligent.contract.secondpage

import android.view.ViewGroup

interface ISecondPage {



    /**
     * The returned IOverScrollTips is the handle for positioning, showing and hiding the inflated
     * tips; null when the inflated view is no IOverScrollTips.
     */
    fun inflateTipsView(root: ViewGroup?, attachToRoot: Boolean): IOverScrollTips?
    /**
     * 接口提供卡片的二级页面唤起能力，自动识别唤起场景二级页面能力。
     * 使用方法： 调用该方法，根据判断返回值，来处理事件提供怎样的交互code。
     * 有值返回使用该交互，无值返回则使用传递的默认交互。
     * 示例：
     * val pageAbility = _service<ISecondPage>().invokeSecondPage()
     * if(!pageAbility){return true}
     */
    fun invokeSecondPage(): Boolean

}
