package unnamed

import androidx.lifecycle.Observer
import com.hihonor.intelligent.feature.floor.presentation.FloorManager
import com.hihonor.servicecore.utils.LogUtils

/**
 * The floor manager's observer of "account_type_event": a teenage account turns the two
 * recommendation switches over again, and a changed account type checks the privacy agreement
 * while the board is resumed.
 */
class AccountTypeObserver(private val floorManager: FloorManager) : Observer<String> {

    override fun onChanged(value: String) {
        if (value == "account_type_teenage") {
            SwitchSettingsHelper.onSwitchChanged(AppContextProvider.application, "hiboard_recommendationSwitch")
            SwitchSettingsHelper.onSwitchChanged(AppContextProvider.application, "nosBetterSwitch")
        }
        if (value == "account_type_default" || value == "account_type_teenage") {
            if (!floorManager.workSpaceManager.isResume()) {
                LogUtils.i("checkPrivacy not isResume")
                return
            }
            floorManager.privacyProtocol.loadPrivacyByCheckObserver()
        }
    }
}
