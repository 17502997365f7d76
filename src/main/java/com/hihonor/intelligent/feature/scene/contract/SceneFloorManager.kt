/*
 * Adapts FloorManager to the ISceneFloorManager contract: every method forwards to the wrapped
 * FloorManager with the same arguments and returns its result unchanged, holding no state of its
 * own. Focus flags, floor open and closed checks, card metrics and floor state all live in that
 * single FloorManager, so a value written through a setter here is what later getters read only as
 * far as FloorManager keeps it.
 */
package com.hihonor.intelligent.feature.scene.contract

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.feature.scene.presentation.FloorManager

import unnamed.FloorState

class SceneFloorManager(private val floorManager: FloorManager):ISceneFloorManager {
    override fun createYoYoCard(): Boolean {
        return floorManager.createYoYoCard()
    }

    /**
     * The return type is MutableLiveData, so contract callers can post values as well as observe
     * them.
     */
    override fun getCardBitmap(): MutableLiveData<Bitmap?> {
      return floorManager.getCardBitmap()
    }

    override fun getCardContainerLayoutFocus(): Boolean {
        return floorManager.getCardContainerLayoutFocus()
    }

    override fun getCardNumber(): Int {
        return floorManager.getCardNumber()
    }

    override fun getCollapseRecycleViewFocus(): Boolean {
        return floorManager.getCollapseRecycleViewFocus()
    }

    override fun getFloorMaxHeight(): Int {
        return floorManager.getFloorMaxHeight()
    }

    override fun getLastCardTopY(): Int {
        return floorManager.getLastCardTopY()
    }

    override fun getMutableLiveData(): MutableLiveData<Float> {
        return floorManager.getMutableLiveData()
    }

    /**
     * A null recyclerView is passed on as-is; null handling is left to FloorManager.
     */
    override fun getSceneFloorItemCount(recyclerView: RecyclerView?): Int {
        return floorManager.getSceneFloorItemCount(recyclerView)
    }

    /**
     * The nullable state is returned without a default.
     */
    override fun getSceneFloorState(recyclerView: RecyclerView?): FloorState? {
        return floorManager.getSceneFloorState(recyclerView)
    }

    /**
     * No check is made on lastCardHeight here.
     */
    override fun isCardsBeyondFullScreen(lastCardHeight: Int): Boolean {
        return floorManager.isCardsBeyondFullScreen(lastCardHeight)
    }

    override fun isFloorClosed(): Boolean {
        return floorManager.isFloorClosed()
    }

    override fun isFloorOpened(): Boolean {
        return floorManager.isFloorOpened()
    }

    override fun isFloorScrollClose(): Boolean {
        return floorManager.isFloorScrollClose()
    }

    override fun isFloorScrollOpen(): Boolean {
        return floorManager.isFloorScrollOpen()
    }

    override fun openMenu(): Boolean {
        return floorManager.openMenu()
    }

    override fun sceneFloorExist(): Boolean {
        return floorManager.sceneFloorExist()
    }

    override fun setCardContainerLayoutFocus(isFocus: Boolean) {
        floorManager.setCardContainerLayoutFocus(isFocus)
    }

    override fun setCollapseRecycleViewFocus(focus: Boolean) {
        floorManager.setCollapseRecycleViewFocus(focus)
    }

    override fun setSceneFloorState(recyclerView: RecyclerView?, state: FloorState) {
        floorManager.setSceneFloorState(recyclerView,state)
    }

    override fun swipingCard(): Boolean {
      return floorManager.swipingCard()
    }

    override fun useSimpleScrollAction(): Boolean {
     return floorManager.useSimpleScrollAction()
    }
}
