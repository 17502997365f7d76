/*
 * Required inputs for init: client id, tracker, Retrofit instance, and an encryption manager that
 * may be null.
 */
package com.hihonor.express.api

import com.hihonor.express.interfaces.IEncryptionManager
import com.hihonor.express.interfaces.ITrackerManager
import retrofit2.Retrofit

class RequestParams(
    val clientId: String,
    val track: ITrackerManager,
    val retrofit: Retrofit,
    val encrypt: IEncryptionManager?
)
