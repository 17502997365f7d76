package unnamed

import com.hihonor.express.presentation.model.ExpressResult

/**
 * 手机号验证服务接口
 * 
 * 提供手机号验证相关的业务功能
 * 包括手机号绑定、验证码发送、验证码验证等功能
 */
interface PhoneVerificationService {
    
    /**
     * 获取已绑定的手机号列表
     * 
     * @return 手机号列表
     */
    suspend fun getPhoneNumbers(): List<String>
    
    /**
     * 获取最新的手机号列表
     * 
     * @return ExpressResult<List<String>> 手机号列表
     */
    suspend fun fetchPhoneNumbers(): ExpressResult<List<String>>
    
    /**
     * 获取提醒功能关联的手机号
     * 
     * @return 手机号，可能为空
     */
    fun getRemindPhone(): String?
    
    /**
     * 获取验证码发送次数
     * 
     * @return 发送次数
     */
    suspend fun getSendCount(): Int
    
    /**
     * 绑定手机号
     * 
     * @param phoneNumber 手机号
     * @param verifyCode 验证码
     * @return 绑定手机号结果
     */
    suspend fun verifyPhoneCode(phoneNumber: String, verifyCode: String): String
    
    /**
     * 手机号关联
     * 
     * @param phoneNum 手机号
     * @return 关联结果
     */
    suspend fun isPhoneBound(phoneNum: String): Boolean

    /**
     * 校验手机号
     *
     * @param phoneNumber 手机号
     * @return 校验结果
     */
    suspend fun checkPhoneNumber(phoneNumber: String): Boolean
    
    /**
     * 发送验证码
     * 
     * @param phoneNum 手机号
     * @return 发送验证码结果
     */
    suspend fun getVerificationSend(phoneNum: String): String
    
    /**
     * 更新订阅手机号
     * 
     * @param phoneNumber 手机号
     * @return 更新结果
     */
    suspend fun updatePhoneSubscription(phoneNumber: String): String
    
    /**
     * 删除所有手机号
     */
    suspend fun deleteAll()
    
    /**
     * 设置验证码发送的回调
     * 
     * @param cb 回调函数
     */
    fun setSendCallback(cb: PopCallback<Boolean, Int>)
}
