/*
 * LiveData for the current account whose observers count as active only once their lifecycle
 * reaches RESUMED, instead of the default STARTED.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.servicecore.account.domain.model.AccountInfo

//定义AccountInfoLiveData，观察者活跃态为RESUMED
class AccountInfoLiveData : ExternalLiveData<AccountInfo?>() {
    override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.RESUMED
    }
}
