/*
 * Maps a bind-phone-list query result onto the view model. On code "1" it refreshes
 * notificationPhoneNo and sets activityState to 7, 0 or 2 depending on the list. Any other code,
 * or a null result, sets 6 when a non-empty list is already held and 4 otherwise.
 */
package com.hihonor.express.presentation.viewmodel

import com.hihonor.express.presentation.model.ExpressResult
import unnamed.DebugLogger

internal fun updateCloudPhoneList(
    viewModel: MyPhoneViewModel,
    result: ExpressResult<List<String>>?
) {
    if (result?.code == "1") {
        DebugLogger.info("get queryBindPhoneList success")
        val myPhoneList = ArrayList<String>()
        result?.data?.let { list ->
            myPhoneList.addAll(list)
        }
        viewModel.notificationPhoneNo.value = viewModel.phoneControl.getRemindPhone()
        viewModel.activityState.value = 7
        // An unchanged list leaves the state at 7 and is not republished.
        if (myPhoneList == viewModel.myPhoneListLiveData.value) {
            DebugLogger.debug("phone list same data")
            return
        }
        if (myPhoneList.isEmpty()) {
            viewModel.activityState.value = 0
            return
        }
        viewModel.myPhoneListLiveData.value = myPhoneList
        viewModel.activityState.value = 2
        DebugLogger.info(
            "myPhoneListLiveData size %s",
            viewModel.myPhoneListLiveData.value?.size
        )
        DebugLogger.debug("myPhoneListLiveData %s", viewModel.myPhoneListLiveData.value)
    } else {
        DebugLogger.error("get cloud PhoneList error :" + result?.massage)
        // A null or empty held list falls through to state 4.
        viewModel.myPhoneListLiveData.value?.let {
            if (it.isNotEmpty()) {
                viewModel.activityState.value = 6
                return
            }
        }
        viewModel.activityState.value = 4
    }
}
