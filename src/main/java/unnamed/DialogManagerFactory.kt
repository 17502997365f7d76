package unnamed

import com.hihonor.magiclibrary.dialog.presentation.manager.DialogManager
import com.hihonor.intelligent.contract.minepage.IDialogManager

class DialogManagerFactory() {
    /**
     * A new DialogManager is returned on every call, with nothing cached.
     */
    fun create(): IDialogManager {
        return DialogManager()
    }
}
