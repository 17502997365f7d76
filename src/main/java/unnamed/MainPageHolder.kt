/*
 * Process-wide singleton, created lazily through the holder object, holding a PanelController
 * provider that must be assigned before it is read.
 */
package unnamed

import javax.inject.Provider

class MainPageHolder private constructor() {
    lateinit var mainPage: Provider<PanelController>
    companion object {
        fun getInstance(): MainPageHolder = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = MainPageHolder()
    }
}
