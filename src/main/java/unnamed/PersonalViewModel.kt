package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The personal center's view model (PersonalCenterActivity): the page's info, whose titles and
 * nickname its binding shows, whether the account is logged in (the binding shows the helper
 * entry then, the news service entry otherwise) and whether the page is loading.
 */
class PersonalViewModel : ViewModel() {

    val personalInfo = MutableLiveData(PersonalInfo())

    val loggedInState = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>()
}
