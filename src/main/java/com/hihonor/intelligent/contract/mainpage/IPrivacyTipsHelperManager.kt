/*
 * Controls a privacy tips layout: it builds and shows the layout, closes it with or without
 * animation, and reports its height.
 */
package com.hihonor.intelligent.contract.mainpage

import android.widget.LinearLayout

/**
 * @ClassName IPrivacyTipsHelperManager
 */
interface IPrivacyTipsHelperManager {
    fun closeWithAnim()
    fun buildAndShowTipsLayout(tipView: LinearLayout?, isHeader: Boolean?)
    fun closeTips()
    fun getTipsHeight(): Int
    fun setIsNeedSignProtocol(isNeedSignProtocol: Boolean)
}
