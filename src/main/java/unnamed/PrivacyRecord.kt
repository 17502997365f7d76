package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the privacy-sign records (table privacy_record): the account's signing result of one
 * agreement type, as the server's JSON, when it was saved and whether it is signed.
 */
@Entity(tableName = "privacy_record")
data class PrivacyRecord(
    val type: String?,
    val jsonResult: String?,
    val saveTime: Long?,
    val signStatus: Boolean?,
    val accountId: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
