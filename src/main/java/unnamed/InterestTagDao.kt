/*
 * Room DAO for the interest_tag table, with suspend calls to clear, bulk insert, read, and toggle
 * tag selection.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.feed.data.bean.InterestTag

@Dao
interface InterestTagDao {
    @Query("DELETE FROM interest_tag")
    suspend fun clearInterestTags()

    /**
     * With REPLACE, a row that conflicts on a unique key is overwritten instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = InterestTag::class)
    suspend fun insertInterestTags(interestTags: List<InterestTag>)

    @Query("SELECT * FROM interest_tag WHERE isSelected= :selected")
    suspend fun getSelectedInterestTags(selected: Boolean ): List<InterestTag>

    /**
     * Rows are matched by tagKey; an unknown key updates nothing and raises no error.
     */
    @Query("UPDATE interest_tag SET isSelected =:selected WHERE tagKey = :tagKey")
    suspend fun updateInterestTagSelection(tagKey: String, selected: Boolean)


    @Query("SELECT * FROM interest_tag")
    suspend fun getAllInterestTags(): List<InterestTag>

}
