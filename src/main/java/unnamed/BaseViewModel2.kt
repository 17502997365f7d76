/*
 * Holds a redux-style view state. dispatch passes an action to the subclass's reduce, assigns the
 * result to state, and the delegated property then pushes every assignment to viewState observers.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * BaseViewModel. redux view_model
 */
abstract class BaseViewModel2<ViewState : BaseViewState, in Action : ViewAction>(initialState: ViewState) :
    ViewModel() {
    private val mutableViewState: MutableLiveData<ViewState> = MutableLiveData<ViewState>()
    // The UI layer observes this LiveData to receive new states
    val viewState: LiveData<ViewState> = mutableViewState.asLiveData()

    /**
     * Every assignment triggers afterChange, even one equal to the old state. The initial value is
     * never published, so viewState has no value until the first assignment or dispatch.
     */
    var state: ViewState by StateObserver(initialState)


    private inner class StateObserver(initialValue: ViewState) :
        ObservableProperty<ViewState>(initialValue) {
        override fun afterChange(
            property: KProperty<*>, oldValue: ViewState, newValue: ViewState
        ) {
            // setValue must run on the main thread, so state must be assigned and dispatch called
            // from there.
            mutableViewState.setValue(newValue)
        }
    }

    abstract fun reduce(action: Action): ViewState

    fun dispatch(viewAction: Action) {
        state = reduce(viewAction)
    }
}
