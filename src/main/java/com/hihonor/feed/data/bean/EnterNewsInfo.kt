package com.hihonor.feed.data.bean

import android.os.Parcelable
import com.hihonor.feed.net.model.BodyJson
import kotlinx.android.parcel.Parcelize

/**
 * Both fields are nullable, so either may be null when parceled.
 */
@Parcelize
data class EnterNewsInfo(val infoClass:String?,val bodyJson:BodyJson?) : Parcelable
