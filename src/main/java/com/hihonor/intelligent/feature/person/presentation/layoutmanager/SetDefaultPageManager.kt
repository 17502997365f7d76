/*
 * Marks the mine page as the default page through MineUtils and turns the mine switch back on. The
 * switch is set in memory at once and then saved through SwitchFacade inside the view model's
 * coroutine scope.
 */
package com.hihonor.intelligent.feature.person.presentation.layoutmanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.intelligent.contract.person.ISetDefaultPageManager
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.MineUtils
import unnamed.SwitchFacade

class SetDefaultPageManager : ViewModel(), ISetDefaultPageManager {

    override fun setDefaultPager() {
        MineUtils.apply {
            saveDefaultPage(true)
            setDefaultPageName("mine_page")
        }
    }

    override fun reopenSwitch() {
        // The flag flips before the launched save runs, and that save is tied to viewModelScope,
        // so clearing the view model may cancel it.
        MineUtils.isMineSwitchOn = true
        viewModelScope.launch {
            SwitchFacade.saveSwitchState(
                AppContext.getApplication(), "switch_state_mine_new",
                "on", true, true
            )
        }
    }
}
