/*
 * Wraps the mine-page DAO in suspend calls that log each outcome and catch every Throwable.
 * Deletes and inserts therefore never throw to the caller. A failed read yields an empty list.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 本地数据用例
 */
class MineLocalDataUseCase {

    /**
     * lazy defers MineDaoProvider until the first method runs and then keeps that one DAO.
     */
    private val dao by lazy { MineDaoProvider.invoke() }

    /**
     * 删除失效的数据
     */
    suspend fun deleteFromEffectiveData() {
        try {
            dao.deleteInactiveMineData()
            Logger.d("deleteFromEffectiveData success")
        } catch (throwable: Throwable) {
            Logger.e(TAG, "deleteFromEffectiveData Throwable: ${throwable.message}")
        }
    }

    /**
     * 查询所有的缓存数据
     */
    suspend fun getAllMineData(): List<MineDataEntity> {
        return try {
            // Both a null list and null entries collapse away: [a, null, b] gives [a, b], and null
            // gives an empty list.
            val result = dao.getMineData()?.filterNotNull().orEmpty()
            Logger.d("getAllMineData size: ${result.size}")
            result
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getAllMineData Throwable: ${throwable.message}")
            emptyList()
        }
    }

    /**
     * 存入一批新的缓存数据
     */
    suspend fun insertMineDataList(dataList: List<MineDataEntity>) {
        try {
            dao.insertMineData(dataList)
            Logger.d("insertMineDataList size: ${dataList.size}")
        } catch (throwable: Throwable) {
            Logger.e(TAG, "insertMineDataList Throwable: ${throwable.message}")
        }
    }

    companion object {
        private const val TAG = "MineLocalDataUseCase:"
    }
}
