package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.hiboard.feature_fastserviceapp.R

/**
 * Loading, error, server error and empty flags are read in that order, and only the first true one
 * takes effect.
 */
class FastServiceViewModel : BaseViewModel2<
        FastServiceViewModel.ViewState,
        FastServiceViewModel.ViewAction
        >(ViewState()) {

    val viewStateLive = CardViewModel()
    // Same instance as viewStateLive, exposed under a second name.
    val viewActions: CardViewModel
    get() = viewStateLive

    data class ViewState(
        val isLoading: Boolean = true,

        val isError: Boolean = false,

        val isServerError: Boolean = false,

        val isContentEmpty: Boolean = false
    ) : UiState

    val serviceNetwork = LiveDataViewModel()

    /*
        数据源，用于控制数据显示。
     */
    val statusHolder = CardData()

    var serviceList =
        MutableLiveData<List<SearchDefaultWord>>()

    sealed class ViewAction : unnamed.ViewAction

    override fun reduce(viewAction: ViewAction): ViewState {
        throw NotImplementedException()
    }

    init {
        // Maps each view state to the page status shown by the UI
        viewState.observeForever {
            // Loading outranks every other flag, so a state that is loading and also has an error
            // still shows progress.
            if (it.isLoading) {
                viewActions.progressLiveData.value = 1
            } else if (it.isError) {
                viewActions.progressLiveData.value = 2
            } else if (it.isServerError) {
                viewActions.progressLiveData.value = 4
            } else if (it.isContentEmpty) {
                // Empty content posts statusHolder as an event and leaves progressLiveData at
                // whatever value it had. The text is null when globalContext is null.
                statusHolder.text =
                    AppContext2.globalContext?.getString(R.string.check_network_service_data_empty_tips)
                statusHolder.priority = R.drawable.icon_app
                viewActions.eventLiveData.value = statusHolder
            }
            else {
                viewActions.progressLiveData.value = 0
            }
        }
    }
}
