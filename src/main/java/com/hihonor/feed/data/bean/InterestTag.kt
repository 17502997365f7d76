/*
 * Room entity and Moshi model for one interest tag or group title, whose equality ignores the
 * generated id: titles match by typeTitle, other rows by tagKey and tagValue, and hashCode follows
 * the same split.
 */
package com.hihonor.feed.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 兴趣标签实体
 */
@Keep
@JsonClass(generateAdapter = true)
@Entity(tableName = "interest_tag")
data class InterestTag(
        val tagKey: String? = "",
        val tagValue: String? = "",
        var isSelected: Boolean = false,
        val typeTitle: String? = "",
        val isTitle: Boolean = false
) : Serializable {
    /**
     * Room fills id on insert; equals and hashCode ignore it, so a stored row can equal an unsaved
     * copy.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    companion object {
        private const val serialVersionUID: Long = 1L
    }

    //标题按 typeTitle 判定相同，其余按 tagKey 和 tagValue 判定相同
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is InterestTag) {
            if (isTitle && other.isTitle && typeTitle == other.typeTitle) {
                true
            } else if (!tagKey.isNullOrEmpty() && tagKey == other.tagKey && tagValue == other.tagValue) {
                true
            } else false
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        if (isTitle) return typeTitle?.hashCode() ?: 0
        var result = tagKey?.hashCode() ?: 0
        result = 31 * result + (tagValue?.hashCode() ?: 0)
        return result
    }


}
