/*
 * Returns the PhoneNumber's phoneNumber value as a nullable string.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.PhoneNumber

fun PhoneNumber.toPhoneString(): String? = this.phoneNumber
