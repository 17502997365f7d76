/*
 * Exposes a nullable main RecyclerView, a mutable Boolean LiveData for the animating state, and a
 * last-card-size getter.
 */
package com.hihonor.intelligent.contract.scene

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

interface ISceneMainPage {

    val mainRv: RecyclerView?

    val animatingLiveData: MutableLiveData<Boolean>

    fun getLastCardSize(): Int
}
