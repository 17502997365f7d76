/*
 * Converts a UserInfo into an AccountInfo, and builds a fresh UserInfo whose country code may come
 * from a system property. withSystemProperty modifies the receiver's countryCode in place before
 * copying it.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.account.domain.model.UserInfo
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

internal fun UserInfo.toAccountInfo() =
    AccountInfo(
        accountId = userId,
        displayName = displayName,
        headPictureURL = headPictureURL,
        ageGroupFlag = ageGroupFlag,
        countryCode = countryCode
    )

internal fun UserInfo.withSystemProperty() = this.also {
    // Only when isSSLSafe1() is false is the country code replaced by the system property under
    // Constants.countryCodeKey. The current code, upper-cased, is passed as the second argument.
    if (!BuildConfigEx.isSSLSafe1()) {
        it.countryCode = FrameworkUtils.getSystemProperty(
            Constants.countryCodeKey,
            it.countryCode?.uppercase()
        )
    }
}.let {
    // The copy carries the same five fields, including the country code that was already written
    // back into the receiver.
    UserInfo(it.userId, it.displayName, it.headPictureURL, it.ageGroupFlag, it.countryCode)
}
