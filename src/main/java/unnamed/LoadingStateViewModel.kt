/*
 * Holds a loading and error state, reduces actions into new copies of it, and copies each observed
 * state into the card view model's progress value.
 */
package unnamed

class LoadingStateViewModel : BaseViewModel2<LoadingStateViewModel.ViewState, LoadingStateViewModel.ViewAction>(LoadingStateViewModel.ViewState()) {
    val stateHolder =  CardViewModel()
   init {
       // progress values: 1 = loading, 2 = error, 0 = idle
       viewState.observeForever{
           // Loading is checked first, so it wins if both flags were ever true.
           if(it.isLoading){
               stateHolder.progressLiveData.value = 1
           }else if(it.isError){
               stateHolder.progressLiveData.value = 2
           }else{
               stateHolder.progressLiveData.value = 0
           }
       }
   }

  /**
   * Each action sets both flags, so a copy never keeps a stale flag; for example, Error after
   * Loading gives isLoading false and isError true.
   */
  override fun reduce(viewAction: ViewAction) = when(viewAction){
      is ViewAction.Loading->state.copy(isLoading = true,isError = false)
      is ViewAction.Refresh->state.copy(isLoading = false,isError = false)
      is ViewAction.Error->state.copy(isLoading = false,isError = true)
  }
  /**
   * The default state is loading, not idle.
   */
  data class ViewState(val isLoading: Boolean = true,val isError:Boolean = false):UiState

  sealed class ViewAction:unnamed.ViewAction{
      object Loading: ViewAction()
      object Refresh: ViewAction()
      object Error: ViewAction()
  }
}
