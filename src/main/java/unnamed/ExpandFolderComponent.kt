package unnamed

import com.hihonor.magiclibrary.home.presentation.manager.ExpandFolderManager

/** The magic library's expand-folder component: hands out its one folder manager, made on first use. */
class ExpandFolderComponent private constructor() {

    private val folderManager by lazy { ExpandFolderManager() }

    fun getFolderManager(): Provider5<ExpandFolderManager> = Provider5 { folderManager }

    companion object {
        private val component by lazy { ExpandFolderComponent() }

        fun getInstance(): ExpandFolderComponent = component
    }
}
