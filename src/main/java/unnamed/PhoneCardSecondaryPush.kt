package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A my-phone family push kept for the secondary page (phone_card_secondary_push): the family it
 * is for, the push's JSON, its red-dot state and the push's event time. One row per family.
 */
@Entity(tableName = "phone_card_secondary_push")
data class PhoneCardSecondaryPush(
    @PrimaryKey val familyId: String,
    val pushJson: String? = null,
    val redDotState: Int,
    val eventTime: String
)
