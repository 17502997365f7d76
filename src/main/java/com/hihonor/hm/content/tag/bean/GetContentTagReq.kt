/*
 * Request body carrying the tag ids to delete. equals and hashCode compare array contents rather
 * than references, so requests with equal arrays match, and two null arrays match too.
 */
package com.hihonor.hm.content.tag.bean

import androidx.annotation.Keep

@Keep
data class GetContentTagReq(
    /**
     * 删除的标签id
     */
    var deleteIds: IntArray? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetContentTagReq

        if (deleteIds != null) {
            if (other.deleteIds == null) return false
            if (!deleteIds.contentEquals(other.deleteIds)) return false
        } else if (other.deleteIds != null) return false

        return true
    }

    override fun hashCode(): Int {
        return deleteIds?.contentHashCode() ?: 0
    }
}
