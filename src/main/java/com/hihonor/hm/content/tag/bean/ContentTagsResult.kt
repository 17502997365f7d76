/*
 * Tag query response: BaseResult fields plus an optional nested tag list.
 */
package com.hihonor.hm.content.tag.bean

import androidx.annotation.Keep

@Keep
class ContentTagsResult : BaseResult() {
    var data: DataBean? = null

    @Keep
    class DataBean {
        var tags: List<TagItemBean>? = null
    }
}
