package unnamed

import com.hihonor.magiclibrary.mainpage.presentation.manager.MainViewManager

/**
 * The magic library's main-view component (MagicLibraryClient.Builder.build): one MainViewManager,
 * made on first use, serves the library as its main interface and as its main page.
 */
class EventListenerProvider private constructor() {

    private val mainViewManager by lazy { MainViewManager() }

    fun onStateChange(holder: MainInterfaceHolder) {
        holder.mainInterface = Provider5 { mainViewManager }
    }

    fun onEvent(holder: MainPageHolder) {
        holder.mainPage = javax.inject.Provider { mainViewManager }
    }

    companion object {
        @JvmStatic
        fun create(): EventListenerProvider = EventListenerProvider()
    }
}
