/*
 * Keeps a process-wide health service status as LiveData, fed by integer codes passed to postCode.
 * postCode may override the code, drops some changes, then sets the LiveData on the main thread:
 * 103, 104 and 105 become blocking states and anything else becomes NORMAL.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.hihonor.servicecore.utils.Logger

object SportHealthStateHelper {

    private var sportHealthState: MutableLiveData<ResponseCode> = MutableLiveData()

    /**
     * Last code that passed the filter in postCode; null until the first call.
     */
    private var oldCode: Int? = null

    private var isResume: Boolean = false
        set(value) {
            Logger.d(TAG, "isResume is set from $field to $value")
            field = value
        }

    fun getISResume(): Boolean {
        return isResume
    }

    fun setIsResume(isResume: Boolean) {
        this.isResume = isResume
    }

    private const val TAG: String = "SportHealthStateHelper"

    fun isStateBlocked(): Boolean {
        Logger.i(TAG, "sportHealthState.value = ${sportHealthState.value}")
        // 隐私未同意、用户未登陆、服务器版本不通过 不是 正常状态
        return sportHealthState.value == ResponseCode.CODE_NOT_AGREE_PRIVACY ||
                sportHealthState.value == ResponseCode.CODE_USER_NOT_LOGIN ||
                sportHealthState.value == ResponseCode.SERVER_VERSION_TOO_LOW
    }

    fun getCurrentCode(): ResponseCode? = sportHealthState.value

    val currentStatus: ResponseCode?
        get() = sportHealthState.value

    fun getSportHealthStateValue(): ResponseCode? = sportHealthState.value

    fun getSportHealthStateDistinct(): LiveData<ResponseCode> {
        // Observers of this view get a value only when it differs from the previous one, even if
        // postCode sets the same state again.
        val distinctData = sportHealthState.distinctUntilChanged()
        return distinctData
    }

    /**
     * 将业务code转为状态发出
     *      103 : 终端：服务器版本不通过
     *      104 : 终端：用户未同意隐私声明
     *      105 : 终端：用户未登陆
     */
    fun postCode(newCode: Int) {
        val oldSportHealthCode = HealthMetaDataUtils.getHealthKitValue(ContextProvider.getContext())
        var code = newCode
        // A health kit value below 5 forces code 103, so the server-version state wins over any
        // code passed in.
        if (oldSportHealthCode < 5) {
            code = 103
        }
        Logger.i(TAG, "postCode newCode: $code, oldSportHealthCode: $oldCode ,healthMetaData: $oldSportHealthCode")
        val isBlockContent = code == 104 || code == 105 || code == 103
        //oldCode为null表示还没发过码
        if (oldCode != null && ((oldCode == null || (code != oldCode)) && (!isBlockContent && code != 101))) {
            Logger.d(TAG, "postCode return")
            return
        }
        // Set before the main-thread post, so the next call filters against this code even if the
        // LiveData has not changed yet.
        oldCode = code
        //发出的是MainThread数据
        TaskExecutor.runOnMain {
            when (code) {
                // 终端：服务器版本不通过
                103 -> {
                    sportHealthState.value = ResponseCode.SERVER_VERSION_TOO_LOW
                }
                //终端：用户未同意隐私声明
                104 -> {
                    sportHealthState.value = ResponseCode.CODE_NOT_AGREE_PRIVACY
                }
                //终端：用户未登陆
                105 -> {
                    sportHealthState.value = ResponseCode.CODE_USER_NOT_LOGIN
                }
                //终端正常
                else -> {
                    sportHealthState.value = ResponseCode.NORMAL
                }
            }
        }



    }

}
