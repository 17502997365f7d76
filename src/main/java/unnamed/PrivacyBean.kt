/*
 * Room entity for rows of privacy_record. Because id is declared in the class body, data-class
 * equals and copy ignore it.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "privacy_record")
data class PrivacyBean(
    val type: String?,
    val jsonResult: String?,
    val saveTime: Long?,
    val signStatus: Boolean?,
    val accountId: String
) {

    /**
     * Zero marks an unsaved row; Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
