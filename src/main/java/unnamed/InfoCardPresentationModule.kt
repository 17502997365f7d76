/*
 * Registers info-card and feed implementations with a Kodein DI module. Container parts are bound
 * under string tags built from a prefix plus a FloorType, so a lookup must build the identical
 * tag. Multiton bindings keep one instance per argument, while singletons are shared.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindMultiton
import org.kodein.di.bindSingleton
import org.kodein.di.multiton

/**
 * 信息卡片相关的依赖注入绑定
 */
val infoCardPresentationModule = DI.Module("InfoCardPresentationModule") {
    // Both this tag and the TAG_MAIN_ROOT one produce InfoCardFunction; the multiton argument is
    // ignored.
    bind<HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW" + FloorType.INFO_CARD) with multiton { _: Any ->
        InfoCardFunction()
    }

    bind<HiBoardNestedContainer.IFunction>(tag = "TAG_MAIN_ROOT" + FloorType.INFO_CARD) with multiton { _: Any ->
        InfoCardFunction()
    }

    bind<HiBoardNestedContainer.IFunction>(tag = "TAG_FEED" + FloorType.FEED_INFO) with multiton { _: Any ->
        FeedInfoFunction()
    }

    // CardExpandHandler gets its own singleton InfoCardFunction, separate from the multiton
    // instances above.
    bindSingleton<CardExpandHandler> { InfoCardFunction() }

    // These three share the tag "TAG_FEED" but differ by bound type, and each passes its argument
    // into its helper.
    bindMultiton<Any, HiBoardNestedContainer.INestedParent>(tag = "TAG_FEED") { arg ->
        FeedNestedHelper(arg)
    }

    bindMultiton<Any, HiBoardNestedContainer.IEventDispatcher>(tag = "TAG_FEED") { arg ->
        FeedDispatchHelper(arg)
    }

    bindMultiton<Any, HiBoardNestedContainer.IView>(tag = "TAG_FEED") { arg ->
        FeedViewHelper(arg)
    }

    bindSingleton<ScrollController> { NewsFeedBridge() }
}
