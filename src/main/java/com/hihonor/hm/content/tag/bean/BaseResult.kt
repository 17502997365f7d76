package com.hihonor.hm.content.tag.bean

import androidx.annotation.Keep

/**
 * The code and message that every content-tag response carries; the tag query adds its data.
 */
@Keep
open class BaseResult {
    var code: Int = 0
    var message: String? = null
}
