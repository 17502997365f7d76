package unnamed

import com.hihonor.express.data.database.enetity.PhoneEntity
import com.hihonor.express.presentation.model.ExpressResult

/**
 * Thin service over PhoneRepository. Each method passes its arguments to exactly one repository
 * call and returns that result unchanged. The calls cover sending codes, binding and unbinding
 * numbers, updating subscriptions and storing numbers locally. getRemindPhone is the only method
 * that does not suspend, so it can be called outside a coroutine.
 */
class PhoneService(
    private val phoneRepository: PhoneRepository
) {
    suspend fun sendVerificationCode(phoneNum: String): String {
        return phoneRepository.getVerificationSend(phoneNum)
    }

    suspend fun queryPhone(phoneNum: String): PhoneEntity? {
        return phoneRepository.querySinglePhone(phoneNum)
    }

    suspend fun verifyAndBindPhone(phoneNum: String, verificationCode: String): String {
        return phoneRepository.verifyAndBindPhone(phoneNum, verificationCode)
    }

    /**
     * Binds without a verification code, unlike verifyAndBindPhone, and reports the outcome as a
     * Boolean.
     */
    suspend fun quickBindPhone(phoneNum: String): Boolean {
        return phoneRepository.quickBindHonorPhone(phoneNum)
    }

    suspend fun deletePhone(phoneNum: String) {
        phoneRepository.deleteSinglePhone(phoneNum)
    }

    suspend fun deleteAllPhones() {
        phoneRepository.deleteAllPhone()
    }

    suspend fun getLocalPhoneList(): List<String> {
        return phoneRepository.localPhoneList()
    }

    suspend fun unbindPhone(phoneNum: String): Boolean {
        return phoneRepository.unbindPhone(phoneNum)
    }

    suspend fun updatePhoneSubscription(phoneNum: String): String {
        return phoneRepository.updatePhoneSubscription(phoneNum)
    }

    /**
     * Unlike getLocalPhoneList, this wraps the list in ExpressResult instead of returning it bare.
     */
    suspend fun updatePhoneList(): ExpressResult<List<String>> {
        return phoneRepository.updatePhoneList()
    }

    suspend fun insertPhone(phoneNum: String) {
        phoneRepository.insertSinglePhone(phoneNum)
    }

    fun getRemindPhone(): String? {
        return phoneRepository.getRemindPhone()
    }
}
