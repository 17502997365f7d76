/*
 * Holds LiveData for the personal detail page: tab selection, masked phone number, real-name text,
 * nickname and loading flags. The init block registers a login callback. A login loads the phone
 * number, and a logout in elder mode raises accountLoading until updateAccountInfo clears it.
 * Phone and real-name results arrive on callbacks and are applied on the main thread through
 * MainThreadUtils, because LiveData.value must be set there.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalDetailActivity
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger

class PersonalDetailViewModel : ViewModel() {
    val tabIndex = MutableLiveData<Int>()

    /**
     * loadPhoneNumber and its callback write this. The page reads it through getPhoneNumber.
     */
    private var phoneNumber = MutableLiveData<String?>()
    var realNameText = MutableLiveData<String?>()
    val accountLoading = MutableLiveData<Boolean>()
    val realNameLoading = MutableLiveData<Boolean>()

    /** The account's nickname, which the detail page shows above the phone number. */
    val nickName = MutableLiveData<String?>()

    private val phoneLoadingState = MutableLiveData<Boolean>()

    init {
        // 启动就先注册登录回调
        AccountFacade.instance.registerLoginStateCallback { isLogined ->
            if (isLogined) {
                loadPhoneNumber()
            } else if (AccountFacade.instance.isElderMode()) {
                accountLoading.value = true
                Logger.i(TAG, "account info is loading")
            }
        }
    }

    private fun loadPhoneNumber() {
        // Without a network the number becomes empty and loading ends, and no request is made.
        if (NetworkStateManager.isNetworkAvailable().not()) {
            Logger.i(TAG, "noNetwork, can't get account")
            phoneNumber.value = ""
            phoneLoadingState.value = false
            return
        }
        AccountUtil.requestAccountField(AccountUtil.AccountInfoField.MobileNumber, true) { info ->
            Logger.d(TAG, "phonenum is $phoneNumber")
            MainThreadUtils.instance.launchOnMain {
                phoneLoadingState.value = false
                // A blank answer shows the unbound text. Otherwise the number is masked by
                // hidePhone.
                phoneNumber.value = if (info.isNullOrBlank()) {
                    AppContext.context.getString(R.string.personal_phone_unbound)
                } else {
                    hidePhone(info)
                }
            }
        }
    }

    fun loadRealNameStatus(context: PersonalDetailActivity) {
        realNameLoading.value = true
        // The login result's status is passed as hasRealName. A failed login clears the text.
        AccountFacade.instance.launchLogin(context) { isLogin, status ->
            Logger.d(TAG, "success $isLogin, status $status")
            MainThreadUtils.instance.launchOnMain {
                realNameLoading.value = false
                if (isLogin) {
                    updateRealNameText(status, context)
                } else {
                    realNameText.value = ""
                }
            }
        }
    }

    /**
     * Spaces are removed, then characters 3–6 are masked. For example, "123 4567 8901" becomes
     * "123****8901". Strings of 7 characters or fewer come back unmasked.
     */
    private fun hidePhone(phone: String): String {
        var hidePhone = phone
        // 去除空格
        hidePhone = hidePhone.replace(" ", "")
        if (hidePhone.length > 7) {
            // 手机号隐藏中间的四位
            val startString = hidePhone.substring(0, 3)
            val endString = hidePhone.substring(7, hidePhone.length)
            hidePhone = "$startString****$endString"
        }
        return hidePhone
    }

    /** The card that the page's binding reports tapped (selectTab), which the page opens. */
    fun actionCode(): MutableLiveData<Int> = tabIndex

    fun accountLoading(): LiveData<Boolean> = accountLoading

    fun phoneLoading(): LiveData<Boolean> = phoneLoadingState

    /**
     * The loading flag is raised here. loadPhoneNumber clears it both on the no-network path and
     * in the callback.
     */
    fun loadPhoneInfo() {
        phoneLoadingState.value = true
        loadPhoneNumber()
    }

    /** Shows the account's nickname; a blank one shows the default nickname. */
    fun loadAccountInfo(context: Context) {
        val name = AccountUtil.getAccountField(AccountUtil.AccountInfoField.DisplayName)
        // A blank display name falls back to the default nickname string.
        nickName.value = name.ifBlank { context.getString(R.string.personal_user_nick_name) }
    }

    fun getPhoneNumber(): MutableLiveData<String?> {
        return phoneNumber
    }

    fun selectTab(view: View, index: Int) {
        // A repeated tap that DoubleClickUtils reports as a double click is ignored, so the tab
        // index is not set twice.
        if (DoubleClickUtils.isDoubleClick(view)) return
        tabIndex.value = index
    }

    fun updateRealNameText(hasRealName: Boolean, context: PersonalDetailActivity) {
        // Without a network the real-name text is cleared and no state is shown.
        if (NetworkStateManager.isNetworkAvailable().not()) {
            realNameText.value = ""
            return
        }

        realNameText.value = context.getString(
            if (hasRealName) {
                R.string.personal_has_realname
            } else {
                R.string.personal_not_realname
            }
        )
    }

    fun updateAccountInfo() {
        Logger.d(TAG, "updateAccountInfo")
        // This clears the flag raised by the elder-mode logout path, then reloads the phone number
        // without raising phoneLoadingState.
        if (accountLoading.value == true) {
            accountLoading.value = false
        }
        loadPhoneNumber()
    }

    companion object {
        private const val TAG = "PersonalDetailViewModel"
    }
}
