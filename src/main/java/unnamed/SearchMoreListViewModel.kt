package unnamed

import androidx.lifecycle.ViewModel

/** The view model of the search result's full list page, which reads its list from the intent. */
class SearchMoreListViewModel : ViewModel()
