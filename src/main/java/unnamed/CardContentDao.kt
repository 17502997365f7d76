/*
 * Room data access for the cardContents table: reads every stored CardContent row, or deletes all
 * rows with a given className.
 */
package unnamed

import androidx.room.Dao
import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent
import androidx.room.Query

@Dao
interface CardContentDao {
    @Query("SELECT * FROM cardContents")
    suspend fun getAllCardContents(): List<CardContent>

    @Query("DELETE FROM cardContents where className = :className")
    suspend fun deleteCardContents(className: String)
}
