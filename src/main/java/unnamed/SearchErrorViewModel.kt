/*
 * Drives a search result area from a small state machine. Actions pass through reduce, which
 * returns a copy of the state with its four flags rewritten. An observer registered at
 * construction maps each new state either to a numeric progress code on
 * resultState.progressLiveData or to an empty-content card on resultState.eventLiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.hiboard.feature_fastserviceapp.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class SearchErrorViewModel :
    BaseViewModel2<SearchErrorViewModel.ViewState, SearchErrorViewModel.ViewAction>(SearchErrorViewModel.ViewState()) {

    var loading = MutableLiveData<Boolean>()
        private set
    val resultState = CardViewModel()
    /**
     * One instance is reused, so every empty-content event posts the same mutated object.
     */
    private val emptyState = CardData()

    init {
        MainScope().launch {
            viewState.observeForever {
                // 进度码：1 加载中，2 错误，4 服务端错误，8 其他
                when {
                    // Branches are tested in order, so loading takes precedence over the error and
                    // empty flags if several are set.
                    it.loading -> {
                        resultState.progressLiveData.setValue(1)
                    }
                    it.error -> {
                        resultState.progressLiveData.setValue(2)
                    }
                    it.serverError -> {
                        resultState.progressLiveData.setValue(4)
                    }
                    // This branch posts only the card and does not update the progress code.
                    it.contentEmpty -> {
                        emptyState.text = appContext.getString(R.string.feature_search_content_is_empty)
                        emptyState.priority = R.drawable.ic_search_empty
                        resultState.eventLiveData.setValue(emptyState)
                    }
                    else -> {
                        // Reached when all flags are false. For example, LoadSucceeded clears all
                        // four flags, so the observer posts 8.
                        resultState.progressLiveData.setValue(8)
                    }
                }
            }
        }
    }

    override fun reduce(viewAction: ViewAction): ViewState {
        // Every branch sets all four flags explicitly, so no flag from an earlier state carries
        // over. Because ViewAction is sealed, the when needs no else branch.
        return when (viewAction) {
            is ViewAction.LoadStarted -> state.copy(
                loading = true,
                error = false,
                serverError = false,
                contentEmpty = false
            )
            is ViewAction.LoadSucceeded -> state.copy(
                loading = false,
                error = false,
                serverError = false,
                contentEmpty = false
            )
            is ViewAction.ServerErrorOccurred -> state.copy(
                loading = false,
                error = true,
                serverError = false,
                contentEmpty = false
            )
            is ViewAction.EmptyContentDetected -> state.copy(
                loading = false,
                error = false,
                serverError = false,
                contentEmpty = true
            )
        }
    }

    /**
     * A fresh state starts in loading with all other flags false.
     */
    data class ViewState(
        val loading: Boolean = true,
        val error: Boolean = false,
        val serverError: Boolean = false,
        val contentEmpty: Boolean = false
    ) : UiState {
        override fun toString(): String {
            return "ViewState(isLoading=$loading, isError=$error, isServerError=$serverError, isContentEmpty=$contentEmpty)"
        }
    }

    sealed class ViewAction : unnamed.ViewAction {
        object LoadStarted : ViewAction()
        object LoadSucceeded : ViewAction()
        object ServerErrorOccurred : ViewAction()
        object EmptyContentDetected : ViewAction()
    }

}
