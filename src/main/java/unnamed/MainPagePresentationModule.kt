/*
 * Wires the main page's presentation objects into a Kodein DI module. One MainPager singleton
 * backs IMainPage, IInnerMaiPager and ISceneMainPage, and the list-state listener comes from it
 * too. For nested scrolling, multitons keep one helper, clipper or action handler per distinct
 * argument. IFunction callbacks are registered under a tag joined with a FloorType, and the
 * factories below rebuild that same string from their FloorType argument to find them.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.mainpage.IPrivacyTipsHelperManager
import com.hihonor.intelligent.contract.mainpage.IUnderWritingManager
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.mainpage.api.IInnerMaiPager
import com.hihonor.intelligent.feature.mainpage.presentation.MainPager
import com.hihonor.intelligent.feature.mainpage.presentation.layoutmanager.UnderWritingManager
import com.hihonor.intelligent.feature.mainpage.presentation.nested.MainPageNestedHelper
import com.hihonor.intelligent.feature.mainpage.presentation.page.MainPageSideStateDispatcher
import com.hihonor.intelligent.feature.mainpage.presentation.page.ServicePageBase
import com.hihonor.intelligent.feature.mainpage.privacyTip.PrivacyTipsHelper
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.page.PageBase
import org.kodein.di.bind
import org.kodein.di.bindFactory
import org.kodein.di.bindMultiton
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.DI

val mainPagePresentationModule =
    DI.Module(name = "MainPagePresentationModule") {
        bind<IMainPage>() with singleton {
            // Construction sits between reportSection and clearSections, and as a singleton this
            // block runs at most once per container.
            SectionReporter.reportSection("MainPager")
            val pager = MainPager()
            SectionReporter.clearSections()
            pager
        }
        bind<IInnerMaiPager>() with singleton {
            // This is the same cached MainPager, not a second pager. The cast throws
            // ClassCastException on first retrieval if that object does not implement
            // IInnerMaiPager.
            instance<IMainPage>() as IInnerMaiPager
        }
        bind<ISceneMainPage>() with singleton {
            instance<IMainPage>()
        }
        // Uses the main list when it handles card size changes itself, otherwise a logging stub
        bind<StateListener>() with provider {
            // As a provider, this lookup runs on every retrieval, so a fresh stub is created each
            // time mainRv is null or not a StateListener.
            instance<IMainPage>().mainRv as? StateListener ?: object : StateListener {
                val listeners = arrayListOf<RangeListener>()
                override fun onStart(listener: RangeListener) {
                    Log.d("CardSizeChangeManager", "removeCardSizeChangeListener")
                }
                override fun onStop(listener: RangeListener) {
                    Log.d("CardSizeChangeManager", "addCardSizeChangeListener")
                }
            }
        }

        bind<IUnderWritingManager>() with singleton {
            UnderWritingManager()
        }

        bind<IPrivacyTipsHelperManager>() with singleton {
            PrivacyTipsHelper()
        }

        // This binding and the PageBase binding both take the object from
        // ServicePageBase.getInstance(), and each singleton caches its first result.
        bind<LifecycleOwner>(tag = "service_lifecycle") with singleton {
            ServicePageBase.getInstance()
        }

        bind<PageBase>(tag = "service") with singleton {
            ServicePageBase.getInstance()
        }

        // Reusing the "service_lifecycle" tag does not clash with the LifecycleOwner binding,
        // because Kodein keys bindings on type and tag together.
        bind<ISlideStateDispatcher>(tag = "service_lifecycle") with singleton {
            MainPageSideStateDispatcher()
        }

        // The multiton caches one MainPageNestedHelper per argument, so equal arguments get the
        // same helper back.
        bindMultiton<Any, HiBoardNestedContainer.INestedParent>(tag = "TAG_HOME_PAGE") { arg ->
            MainPageNestedHelper(arg)
        }
        // The tag is the string "TAG_HOME_PAGE" followed by FloorType.MAIN_PAGE's string form. The
        // TAG_HOME_PAGE factory builds exactly this key when asked for MAIN_PAGE.
        bindMultiton<Any, HiBoardNestedContainer.IFunction>(tag = "TAG_HOME_PAGE" + FloorType.MAIN_PAGE) {
            MainPageActionHandler()
        }
        bindMultiton<Any, HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW" + FloorType.MAIN_PAGE) {
            MainPageActionHandler()
        }

        // Each factory looks up the callback bound for "<tag><floor>" and falls back to an empty one
        bindFactory<FloorType, HiBoardNestedContainer.IFunction>(tag = "TAG_HOME_PAGE") { target ->
            instanceOrNull<HiBoardNestedContainer.IFunction>(tag = "TAG_HOME_PAGE" + target)
                ?: HiBoardNestedContainer.NullFunction()
        }
        // Only the MAIN_PAGE floor has a handler bound for TAG_INFO_FLOW here, so any other floor
        // gets NullFunction.
        bindFactory<FloorType, HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW") { target ->
            instanceOrNull<HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW" + target)
                ?: HiBoardNestedContainer.NullFunction()
        }
        // This module binds nothing under "TAG_FEED" plus a floor, so this factory returns
        // NullFunction unless another module adds such a binding.
        bindFactory<FloorType, HiBoardNestedContainer.IFunction>(tag = "TAG_FEED") { target ->
            instanceOrNull<HiBoardNestedContainer.IFunction>(tag = "TAG_FEED" + target)
                ?: HiBoardNestedContainer.NullFunction()
        }
        bindFactory<FloorType, HiBoardNestedContainer.IFunction>(tag = "TAG_MAIN_ROOT") { target ->
            instanceOrNull<HiBoardNestedContainer.IFunction>(tag = "TAG_MAIN_ROOT" + target)
                ?: HiBoardNestedContainer.NullFunction()
        }

        // This binding shares its tag with the INestedParent multiton but differs in type. It
        // keeps its own cache of one clipper per argument.
        bindMultiton<Any, HiBoardNestedContainer.IView>(tag = "TAG_HOME_PAGE") { arg ->
            BoardNestedClipper(arg)
        }
    }
