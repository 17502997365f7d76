/*
 * New-user benefits view: supplies a view, blurs its background, and reports a button result
 * through a callback.
 */
package com.hihonor.intelligent.contract.mainpage

import android.view.View

/**
 * @ClassName IUnderWritingManager
 * @Description 新用户权益
 */
interface IUnderWritingManager {
    fun addView(): View?
    fun setBluredBackground()
    fun errBtnClick(callback: (result: Boolean?) -> Unit)
}
