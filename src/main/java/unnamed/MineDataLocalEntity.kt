/*
 * Room row for the mine_data table, keyed by module code, that converts into content-card and
 * module domain models.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleAttrModel
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel

@Entity(tableName = "mine_data")
data class MineDataLocalEntity(
    @PrimaryKey val moduleCode: String,
    val sourceId: String? = null,
    val sourceType: String = "cold_cloud",
    var moduleStatus: Int = 0,
    val moduleAttr: ModuleAttrModel? = null,
) {
    fun toContentCardInfo(): ContentCardInfo {
        // Only moduleCode varies per row; the other two arguments are the same constants for every
        // card.
        return ContentCardInfo(moduleCode, "com.hihonor.hiboard", -1)
    }

    /**
     * sourceType and moduleStatus are not carried into the model.
     */
    fun toModuleModel(): ModuleModel {
        return ModuleModel(moduleCode, sourceId, moduleAttr)
    }
}
