package com.hihonor.intelligent.feature.mainpage.api

import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.mainpage.IMainPageOverDrawCallback

/**
 * 模块内部主页接口
 */
interface IInnerMaiPager : IMainPage {

    /**
     * Over draw callback
     *
     */
    val overDrawCallback: IMainPageOverDrawCallback?
}
