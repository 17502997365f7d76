/*
 * Keeps one process-wide DialogManagerHolder, created when the nested holder object is first used
 * by getInstance. dialogManager must be assigned before it is read, or Kotlin throws an
 * uninitialized-property error.
 */
package unnamed

import com.hihonor.magiclibrary.dialog.presentation.manager.DialogManager

class DialogManagerHolder {

    private object SingletonHolder {
        private val INSTANCE = DialogManagerHolder()
        fun getInstance(): DialogManagerHolder {
            return INSTANCE
        }
    }

    lateinit var dialogManager: Provider5<DialogManager>

    companion object {
        fun getInstance(): DialogManagerHolder {
            return SingletonHolder.getInstance()
        }
    }
}
