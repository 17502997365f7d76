package com.hihonor.intelligent.contract.mainpage

/**
 * <p>Desc: MainPage overDraw listener<p/>
 *
 */
interface IMainPageOverDrawCallback {
    /**
     * Receives whether the main page background is currently overdrawn.
     */
    fun onMainPageBackgroundOverDraw(isOverDraw: Boolean)
}
