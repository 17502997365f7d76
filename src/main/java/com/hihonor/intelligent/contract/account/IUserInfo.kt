/*
 * Read-only profile data for one user; every field may be null.
 */
package com.hihonor.intelligent.contract.account

interface IUserInfo {

    fun userId(): String?

    fun userPic(): String?

    fun nickName(): String?

    fun phoneNumber(): String?

}
