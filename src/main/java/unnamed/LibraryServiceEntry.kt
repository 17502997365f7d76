package unnamed

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import javax.inject.Provider
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * Where the library workspace (HiLibraryWorkSpace) finds the magic library's service and the
 * library's own open and slide dispatchers, from the app's DI graph (the "HiLibrary" bindings of
 * WorkSpaceModuleHolder). The service is null while no library is bound: the workspace then
 * slides with no page in it.
 */
object LibraryServiceEntry : DIAware {

    override val di: DI by lazy { (AppContext.application as DIAware).di }

    private val boundLibraryService: LibraryService? by instanceOrNull()

    private val libraryOpenStateDispatcher: IOpenStateDispatcher by instance(tag = "HiLibrary")

    private val librarySlideStateDispatcher: ISlideStateDispatcher by instance(tag = "HiLibrary")

    fun getLibraryService(): LibraryService? = boundLibraryService

    fun getOpenStateDispatcher(): IOpenStateDispatcher = libraryOpenStateDispatcher

    fun getSlideStateDispatcher(): ISlideStateDispatcher = librarySlideStateDispatcher

    /** The magic library as the workspace drives it: its page and the events it takes. */
    interface LibraryService {
        fun getMemoryComponent(): MemoryComponent?
        fun getConfigComponent(): ConfigComponent?
        fun getMainPageComponent(): MainPageComponent?
        fun getSlideComponent(): SlideComponent?
        fun getKeyEventComponent(): KeyEventComponent?
        fun clearData()
        fun onSlideInEnd(isColdSlideIn: Boolean, time: String)
        fun onFirstSlideIn(isFirstSlideIn: Boolean, time: String)
    }

    interface MemoryComponent {
        fun getMemoryHandler(): MemoryHandler?
    }

    interface MemoryHandler {
        fun onTrimMemory(level: Int)
    }

    interface ConfigComponent {
        fun getConfigHandler(): ConfigHandler?
    }

    interface ConfigHandler {
        fun onDisplayModeChanged(displayMode: Int)
        fun onConfigurationChanged(newConfig: Configuration)
        fun onDarkModeChanged(newConfig: Configuration)
        fun onResourceChanged(newConfig: Configuration, iconChangedLevel: Int, themeChangedLevel: Int)
        fun onWindowSizeChanged()
    }

    interface MainPageComponent {
        fun getMainPage(): Provider<MainPage>?
    }

    /** The library's main page inside the workspace. */
    interface MainPage {
        val rootView: View?
        fun inflate(parent: ViewGroup, attachToRoot: Boolean, showLoading: Boolean, onInflated: (View?) -> Unit)
        fun show(showLoading: Boolean): View?
        fun hide(): View?
        fun onAttachedToWindow()
        fun resetMainPage()
        fun releaseRVScrollHandler()
        fun isScrollToTop(): Boolean
        fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
        fun setContentTranslationY(translationY: Float)
        fun onBlurBackgroundUpdate()
        fun setWorkSpaceCallback(callback: WorkSpaceCallback)
    }

    interface SlideComponent {
        fun getSlideStateListener(): SlideStateListener?
    }

    /** Slide states as codes: 0 init, 1 sliding, 2 in, 3 out. */
    interface SlideStateListener {
        fun onSlideStateChanged(state: Int)
    }

    interface KeyEventComponent {
        fun getKeyEventHandler(): KeyEventHandler?
    }

    interface KeyEventHandler {
        fun dispatchKeyEvent(event: KeyEvent, isPreIme: Boolean): Boolean
        fun onCloseOverlay()
    }
}

/** What the library's main page holds of the workspace it sits in. */
interface WorkSpaceCallback
