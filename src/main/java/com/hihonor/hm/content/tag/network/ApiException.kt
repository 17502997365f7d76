package com.hihonor.hm.content.tag.network

/**
 * An error that the content-tag service answered with: its code and message.
 */
class ApiException(val errorCode: Int, val errorMsg: String) : Exception(errorMsg)
