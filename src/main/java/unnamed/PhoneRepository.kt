/*
 * Contract for phone number data kept both locally and on a server. It covers listing, querying,
 * inserting and deleting stored numbers, fetching the server list as an ExpressResult, recording
 * unsubscribed numbers, and the verification-code, bind, quick-bind and unbind flows. Apart from
 * localPhoneList and getRemindPhone, every method declares Exception through @Throws, so Java
 * callers must handle it.
 */
package unnamed

import com.hihonor.express.data.database.enetity.PhoneEntity
import com.hihonor.express.presentation.model.ExpressResult

interface PhoneRepository {
    /**
     * 获取座机信息
     */
    suspend fun localPhoneList(): List<String>

    /**
     * The only member that is not a suspend function, so callers can read the reminder number
     * without a coroutine; it may return null.
     */
    fun getRemindPhone(): String?

    /**
     * 获取服务器座机信息
     */
    @Throws(Exception::class)
    suspend fun updatePhoneList(): ExpressResult<List<String>>

    /**
     * 本地座机全部删除
     */
    @Throws(Exception::class)
    suspend fun deleteAllPhone()

    /**
     * 查询单台座机绑定信息
     */
    @Throws(Exception::class)
    suspend fun querySinglePhone(phone: String): PhoneEntity?

    /**
     * 添加单台座机信息
     */
    @Throws(Exception::class)
    suspend fun insertSinglePhone(phone: String)

    /**
     * 删除单台座机信息
     */
    @Throws(Exception::class)
    suspend fun deleteSinglePhone(phone: String)

    /**
     * 记录不再订阅的座机
     */
    @Throws(Exception::class)
    suspend fun updatePhoneSubscription(phoneNum: String): String

    /**
     *获取座机验证码
     * @param phoneNum 需要登录的手机号码
     */
    @Throws(Exception::class)
    suspend fun getVerificationSend(phoneNum: String): String

    /**
     * 座机登录
     */
    @Throws(Exception::class)
    suspend fun verifyAndBindPhone(phoneNum: String, verifyCode: String): String

    /**
     * 会员一键登录
     */
    @Throws(Exception::class)
    suspend fun quickBindHonorPhone(phoneNum: String): Boolean

    /**
     * 解绑座机
     */
    @Throws(Exception::class)
    suspend fun unbindPhone(phone: String): Boolean
}
