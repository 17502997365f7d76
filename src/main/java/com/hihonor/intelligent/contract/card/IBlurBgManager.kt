/*
 * Contract for a blurred background view: show it inside a given parent and get that view back,
 * ask whether it is showing, and remove it.
 */
package com.hihonor.intelligent.contract.card

import android.view.View
import android.view.ViewGroup

interface IBlurBgManager {
    fun isShowing():Boolean
    fun showBlurBg(parentView: ViewGroup): View
    fun removeBlurBg()
}
