/*
 * Defines one row of the Room table memory_data, keyed by sessionID, which Moshi also converts to
 * and from JSON. Only sessionID, type, createTime and dt have to be given. The other fields have
 * defaults and are var, so callers can update them in place.
 */
package com.hihonor.intelligent.feature.memory.data.dataBase

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "memory_data")
data class MemoryDataEntity(

    @PrimaryKey
    val sessionID: String,

    val type: String,

    val createTime: Long,

    val dt: String,

    var uploadType: Int = -1,

    var coverWords: String? = null,

    var exposureCount: Int = 0,

    var preTaskResult: String? = null,

    var maxProcessingTime: Int? = null,

    var summary: String? = null,

    var abbreviation: String? = null,

    var guidingLanguage: String? = null,

    var feedbackState: String? = null,

    var isAnimEnd: Boolean = false
) {
    /**
     * Equality and the hash use only sessionID, which is the primary key. Two instances with the
     * same ID but different counts or summaries are therefore equal, and they collapse into one
     * entry when used in a set or as a map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != MemoryDataEntity::class.java) return false
        other as MemoryDataEntity
        return sessionID == other.sessionID
    }

    override fun hashCode(): Int {
        return sessionID.hashCode()
    }

    override fun toString(): String {
        return "MemoryDataEntity(sessionID=$sessionID, type=$type, createTime=$createTime, dt=$dt, " +
            "uploadType=$uploadType, coverWords=$coverWords, exposureCount=$exposureCount, " +
            "preTaskResult=$preTaskResult, maxProcessingTime=$maxProcessingTime, " +
            "summary=$summary, abbreviation=$abbreviation, guidingLanguage=$guidingLanguage, feedbackState=$feedbackState, " +
            "isAnimEnd=$isAnimEnd)"
    }
}
