/*
 * A do-nothing ISwitchesManager. Every update, send, jump and registration call leaves no trace.
 * Every status check reports true, and local lookups find nothing. Each LiveData getter builds a
 * fresh instance per call, so a value posted to one returned object is never seen by observers of
 * another call's result.
 */
package com.hihonor.intelligent.contract.person

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.contract.floor.IFloorManager

class MockSwitchesManager : ISwitchesManager {
    override fun update() {

    }

    override fun updateSwitches(switches: ISwitches?) {

    }

    /**
     * Reports false, while updateSwitchs below reports true, so callers see the single-key write
     * as failed and the batch write as succeeded.
     */
    override suspend fun update(switchKey: String, switchState: String): Boolean {
        return false
    }

    override suspend fun sendPersonalizedRecommendationState(switchState: String) {

    }

    override fun switches(): LiveData<ISwitches> {
        // The wrapped MockSwitches answers null for every key, so an observer sees every switch as
        // unset.
        return MutableLiveData(MockSwitches())
    }

    override fun isShowUpstairs(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    override fun isShowInfoFlow(): Boolean {
        return true
    }

    override fun showInfoFlowLiveData(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    override fun remoteSwitchService() {

    }

    override fun updateSecondPageSwitch() {

    }

    override fun slideUpStatus(): Boolean {
        return true
    }

    override fun infoFlowStatus(): Boolean {
        return true
    }

    override fun infoFlowBiggest(): Boolean {
        return true
    }

    override fun secondPageSwitch(): Boolean {
        return true
    }

    override fun jumpToPersonalSetting(context: Context) {

    }

    /**
     * Required by IamFloor, which ISwitchesManager extends. Here the floor manager is ignored.
     */
    override fun registerClient(floorManager: IFloorManager) {

    }

    /**
     * Null stands for no stored value, for any key.
     */
    override suspend fun getLocalSwitchState(switchKey: String): String? {
        return null
    }

    override suspend fun updateSwitchs(map: Map<String, String>): Boolean {
        return true
    }

    override fun updateOneLocalSwitch(switchKey: String, switchState: String) {

    }


}
