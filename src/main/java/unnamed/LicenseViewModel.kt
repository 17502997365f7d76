/*
 * Tracks loading and error flags for a license page and builds asset URLs for a license file. Each
 * action passed to reduce produces a new state with at most one flag set. The init observer
 * mirrors every state into statusData's progress value: 1 for loading, 2 for error, 4 for server
 * error and 0 otherwise. fileName must be assigned before either URL getter is called, or lateinit
 * access throws.
 */
package unnamed

import android.annotation.SuppressLint

@SuppressLint
class LicenseViewModel : BaseViewModel2<LicenseViewModel.ViewState, LicenseViewModel.ViewAction>(LicenseViewModel.ViewState()) {
    val licenseFolder = "hiboardlicensechina"
    private val assetBaseUrl = "file:android_asset"
    lateinit var fileName: String
    val statusData = CardViewModel()

    init {
        viewState.observeForever {
            // Flags are tested in order, so a state with several flags set would report the first
            // match.
            when {
                it.isLoading -> statusData.progressLiveData.setValue(1)
                it.isError -> statusData.progressLiveData.setValue(2)
                it.isServerError -> statusData.progressLiveData.setValue(4)
                else -> statusData.progressLiveData.setValue(0)
            }
        }
    }

    override fun reduce(event: ViewAction): ViewState = when (event) {
        is ViewAction.Loading -> state.copy(isLoading = true, isError = false, isServerError = false)
        is ViewAction.Idle -> state.copy(isLoading = false, isError = false, isServerError = false)
        is ViewAction.Error -> state.copy(isLoading = false, isError = true, isServerError = false)
        is ViewAction.ServerError -> state.copy(isLoading = false, isError = false, isServerError = true)
    }

    /**
     * Always the English copy. With fileName "a.html" this returns
     * "file:android_asset/openresourcelicense/en/a.html".
     */
    fun getLicenseUrl(): String {
        return "$assetBaseUrl/openresourcelicense/en/$fileName"
    }

    /**
     * The language code from CountryUtils picks the subfolder under the license folder, with the
     * same fileName.
     */
    fun getLocalizedLicenseUrl(): String {
        val language = CountryUtils.getLanguage()
        return "$assetBaseUrl/$licenseFolder/$language/$fileName"
    }


    /**
     * Defaults start in the loading state, so a fresh view model maps to progress value 1.
     */
    data class ViewState(
        val isLoading: Boolean = true,
        val isError: Boolean = false,
        val isServerError: Boolean = false
    ) : UiState


    sealed class ViewAction : unnamed.ViewAction {
        object Loading : ViewAction()
        object Idle : ViewAction()
        object Error : ViewAction()
        object ServerError : ViewAction()
    }

}
