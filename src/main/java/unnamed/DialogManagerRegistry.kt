package unnamed

import com.hihonor.magiclibrary.dialog.presentation.manager.DialogManager

/** The magic library's dialog component: hands the holder one DialogManager, made on first use. */
class DialogManagerRegistry private constructor() {

    private val dialogManager by lazy { DialogManager() }

    fun register(holder: DialogManagerHolder) {
        holder.dialogManager = Provider5 { dialogManager }
    }

    companion object {
        @JvmStatic
        fun create(): DialogManagerRegistry = DialogManagerRegistry()
    }
}
