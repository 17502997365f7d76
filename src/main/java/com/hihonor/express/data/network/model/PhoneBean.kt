package com.hihonor.express.data.network.model

/**
 * 电话号码对应的Bean类
 *
 */
data class PhoneBean (
    var phoneNumbers: List<String>?,
    var notificationPhoneNo: String?
)
