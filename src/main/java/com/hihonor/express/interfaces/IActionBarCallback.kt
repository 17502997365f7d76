/*
 * Declares action bar hooks: title, optional right image resource, click and back press.
 */
package com.hihonor.express.interfaces

import android.view.View

interface IActionBarCallback {
    fun title(): String
    fun rightImageSrc(): Int?
    fun onClick(view: View)
    fun backPress()
}
