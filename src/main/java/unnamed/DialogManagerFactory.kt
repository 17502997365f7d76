package unnamed

import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.contract.minepage.IDialogManager

class DialogManagerFactory() {
    /**
     * A new BottomDialogManager is returned on every call, with nothing cached.
     */
    fun create(): IDialogManager {
        return BottomDialogManager()
    }
}
