/*
 * Keeps express data sources in a local Room database and fetches them from the backend through
 * the Retrofit service that ServiceRepository provides. The remote query maps the JSON list to
 * domain models, and the local query maps stored entities to the same models. Writing replaces the
 * whole table. One shared instance is created on demand by getInstance.
 */
package com.hihonor.express.data.network.service

import androidx.room.Room

import com.hihonor.express.data.database.dao.IExpressSourceDao
import com.hihonor.express.data.database.db.ExpressSourceDb
import com.hihonor.express.data.database.enetity.ExpressSourceEntity
import com.hihonor.express.data.database.enetity.toDomainModel
import com.hihonor.express.data.network.model.ExpressSourceListJson
import com.hihonor.express.data.network.model.ResponseTemplate
import com.hihonor.express.data.network.model.toDomainModel
import com.hihonor.express.domain.model.ExpressSourceModel
import com.hihonor.servicecore.utils.LogUtils

import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ErrorType
import unnamed.ExpressSourceRepository
import unnamed.ExpressException
import unnamed.ServiceRepository

/**
 * 快递数据源远程信息查询
 */
class ExpressSourceRepositoryImpl(clazz: Class<ExpressRetrofitService>) :
    ServiceRepository<ExpressRetrofitService>(clazz), ExpressSourceRepository {

    // 数据库实例
    private val sourceDao: IExpressSourceDao by lazy {
        // The database opens on first DAO use and needs a non-null app context at that moment. A
        // schema version change drops the stored rows and does not migrate them.
        Room.databaseBuilder(
            AppContextHolder.getAppContext()!!,
            ExpressSourceDb::class.java,
            "express_source_list.db"
        ).fallbackToDestructiveMigration().build().getExpressSourceDao()
    }

    /**
     * 插入快递源缓存，先清空旧数据
     */
    override suspend fun insertExpressSources(sources: List<ExpressSourceEntity>?) {
        // The delete runs before the null check, so passing null clears the cache without
        // inserting anything.
        sourceDao.deleteAll()
        sources ?: return
        sourceDao.insertExpressSources(sources)
    }

    /**
     * 获取本地数据源集合
     */
    override suspend fun localExpressSourceList(): List<ExpressSourceModel>? {
        // Any failure, including opening the database, is logged and turned into null, so a null
        // result may mean either an error or that no list was stored.
        return try {
            val list = sourceDao.getExpressSourceList()
            list?.map { it.toDomainModel() }
        } catch (throwable: Throwable) {
            AppLogger.error("localExpressSourceList error:${throwable}")
            null
        }.apply {
            AppLogger.debug("ExpressSource=====localExpressSourceList result list size:${this?.size}")
        }
    }

    /**
     * 网络获取远程快递数据集合
     */
    @Throws(ExpressException::class)
    override suspend fun queryRemoteExpressSourceList(): List<ExpressSourceModel>? {
        val response: ResponseTemplate<ExpressSourceListJson>
        // Any call or parse failure becomes ExpressException INTERFACE_ERROR. Only the message of
        // the original exception is logged.
        try {
            response = getService().queryExpressSourceAsync()
        } catch (exception: Exception) {
            LogUtils.e("log_express->NetworkRepositoryService->Exception:${exception.message}")
            throw ExpressException(ErrorType.INTERFACE_ERROR)
        }
        // A server code other than "1" returns null without throwing, so callers see a rejected
        // request the same way as missing data.
        if ("1" != response.code) {
            return null
        }
        return response.data?.dataSource?.map { it.toDomainModel() }
    }

    companion object {
        @Volatile
        private var instance: ExpressSourceRepositoryImpl? = null

        /**
         * clazz is used only by the first call; later calls return the existing instance whatever
         * they pass.
         */
        fun getInstance(clazz: Class<ExpressRetrofitService>): ExpressSourceRepositoryImpl {
            // Double-checked locking: @Volatile makes a finished instance visible to other
            // threads, and the second check inside the lock stops two threads from each building
            // one.
            return instance ?: synchronized(ExpressSourceRepositoryImpl::class.java) {
                instance ?: ExpressSourceRepositoryImpl(clazz).apply {
                    instance = this
                }
            }
        }
    }
}
