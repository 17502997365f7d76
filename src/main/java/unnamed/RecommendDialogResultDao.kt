package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 推荐弹窗数据库操作
 */
@Dao
interface RecommendDialogResultDao {

    /**
     * 添加所有推荐弹窗数据
     * @param results 推荐弹窗数据
     */
    @Insert(entity = RecommendDialogResultEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(results: List<RecommendDialogResultEntity>)

    /**
     * 获取所有推荐弹窗数据
     * @return 推荐弹窗数据
     */
    @Query("SELECT * FROM recommendDialogResult")
    suspend fun getAll(): List<RecommendDialogResultEntity>

    /**
     * 删除推荐弹窗数据
     * @param reportId reportId
     */
    @Query("DELETE FROM recommendDialogResult WHERE reportId = :reportId")
    suspend fun deleteByReportId(reportId: String)
}
