package unnamed

import android.os.Bundle
import com.hihonor.honorid.core.helper.handler.ErrorStatus

/**
 * The answer of a Honor ID user-data request (AccountHelper.login): the user's data bundle, or the error.
 */
interface UserInfoCallback {
    fun onError(errorStatus: ErrorStatus)

    fun onSuccess(bundle: Bundle?)
}
