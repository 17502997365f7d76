/*
 * One tag; isDelete decides which of the activity's two views holds it.
 */
package com.hihonor.hm.content.tag.bean

import androidx.annotation.Keep

@Keep
class TagItemBean {
    var id = 0

    /**
     * 标签编码
     */
    var tagCode: String = ""
    /**
     * 标签名称
     */
    var tagName: String = ""
    /**
     * 是否删除的标签, true:是, false不是
     */
    var isDelete = false
}
