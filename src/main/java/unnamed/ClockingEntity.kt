package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A clock-in row of the health cards' database; no DAO reads or writes it. */
@Entity(tableName = "content_card_clocking_data")
class ClockingEntity {
    @PrimaryKey
    var id: String = ""
}
