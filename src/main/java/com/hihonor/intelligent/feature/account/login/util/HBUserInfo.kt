/*
 * Holds a user's id, picture, nickname and phone number as nullable mutable fields and returns
 * them through IUserInfo getters. Data-class equality covers all four fields.
 */
package com.hihonor.intelligent.feature.account.login.util

import com.hihonor.intelligent.contract.account.IUserInfo

internal data class HBUserInfo(
    var userId: String? = null,
    var userPic: String? =null,
    var nickName: String? =null,
    var phoneNumber: String? =null
) : IUserInfo {
    override fun userId(): String? = userId

    override fun userPic(): String? = userPic

    override fun nickName(): String? = nickName

    override fun phoneNumber(): String? = phoneNumber
}
