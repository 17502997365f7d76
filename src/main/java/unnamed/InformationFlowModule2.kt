/*
 * Kodein DI module that wires the parts of the information flow's nested container. Touch
 * dispatch, nested scrolling and view helpers are multitons under one tag, each built from its
 * argument, while the function helper's tag also appends the floor type. One
 * InfoFlowStateDispatcher is exposed under three types, and the container manager and the search
 * service are singletons.
 */
package unnamed

import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher
import com.hihonor.intelligent.contract.informationflow.ISearchServiceManager
import com.hihonor.intelligent.feature.informationFlow.presentation.InfoFlowStateDispatcher
import com.hihonor.intelligent.feature.informationFlow.presentation.manager.SearchServiceManager
import com.hihonor.intelligent.feature.informationFlow.presentation.nested.InfoFlowContainerManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.kodein.di.DI
import org.kodein.di.bindMultiton
import org.kodein.di.bindSingleton
import org.kodein.di.instance

object InformationFlowModule2 {
val module = DI.Module(name = "InformationFlowPresentationModule") {
    // A multiton caches one instance per distinct argument, so each key passed in gets its own
    // dispatcher.
    bindMultiton<Any, HiBoardNestedContainer.IEventDispatcher>(tag = "TAG_INFO_FLOW") { arg ->
        InfoFlowTouchDispatcher(arg)
    }
    bindMultiton<Any, HiBoardNestedContainer.INestedParent>(tag = "TAG_INFO_FLOW") { arg ->
        NestedScrollRouter(arg)
    }
    bindMultiton<Any, HiBoardNestedContainer.IView>(tag = "TAG_INFO_FLOW") { arg ->
        InfoFlowViewHelper(arg)
    }
    // The argument is unused here, but each distinct argument still gets its own helper, and all
    // of them share the singleton ContentPanel.
    bindMultiton<Any, HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW" + FloorType.INFO_FLOW) {
        InfoFlowFuncHelper(instance<ContentPanel>())
    }
    bindSingleton<ContentPanel> {
        InfoFlowContainerManager()
    }
    // The info flow's state dispatcher, which also carries the feed's card edit mode: one
    // instance under both types.
    bindSingleton { InfoFlowStateDispatcher() }
    bindSingleton<IInfoFlowStateDispatcher> { instance<InfoFlowStateDispatcher>() }
    bindSingleton<EditModeController> { instance<InfoFlowStateDispatcher>() }
    // The search bar's service, which the person page's HwSearcherView asks for.
    bindSingleton<ISearchServiceManager> {
        SearchServiceManager()
    }
}
}
