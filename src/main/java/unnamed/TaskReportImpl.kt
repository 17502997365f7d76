/*
 * Store calls go straight to the DAO of one Room database, which the companion opens on first use
 * and every instance shares. The report call builds a TaskEventApi from TaskReportManager's
 * Retrofit on every call, so it uses whichever instance is held at that moment.
 */
package unnamed

import androidx.room.Room
import com.hihonor.servicecore.taskeventreport.data.database.db.TaskEventDb
import com.hihonor.servicecore.taskeventreport.data.network.model.TaskEventInfos
import com.hihonor.servicecore.taskeventreport.data.network.model.TaskEventJson
import com.hihonor.servicecore.utils.Logger

/**
 * The task events' store for TaskReportUseCase: rows in TaskEventDb, reports through TaskEventApi on
 * the Retrofit that TaskReportManager.initReport was handed. reportTaskEvents answers "1" when the
 * server reports success and "0" otherwise (also when the request fails).
 */
class TaskReportImpl : TaskEventStore {

    /**
     * This is resolved on first use, so TaskReportManager.mApplication must be set before any
     * store method runs.
     */
    private val dao: TaskEventDao by lazy { database().taskEventDao() }

    override suspend fun insertTasks(taskEntity: List<TaskEventEntity>) = dao.insert(taskEntity)

    override suspend fun updateTaskState(updateState: String) = dao.updateTaskState(updateState)

    override suspend fun updateInsertTime(insertTime: Long) = dao.deleteByInsertTime(insertTime)

    override suspend fun getTasks(): List<TaskEventEntity> = dao.getAllTasks()

    override suspend fun clearTasks() = dao.deleteAll()

    override suspend fun reportTaskEvents(taskData: List<TaskEventJson>): String {
        // With no Retrofit yet, the answer is "0" and no request is sent.
        val api = TaskReportManager.retrofit?.create(TaskEventApi::class.java) ?: return "0"
        return try {
            if (api.reportTaskEvents(TaskEventInfos(taskData)).success == true) "1" else "0"
        } catch (e: Exception) {
            Logger.e("taskReportTag reportTaskEvents $e")
            "0"
        }
    }

    private companion object {
        @Volatile
        private var db: TaskEventDb? = null

        /**
         * The volatile read skips the lock once the database exists, and the second check inside
         * the lock stops two threads from each building one.
         */
        fun database(): TaskEventDb = db ?: synchronized(this) {
            // On a schema version change Room drops and rebuilds the tables, so stored events are
            // lost.
            db ?: Room.databaseBuilder(TaskReportManager.mApplication, TaskEventDb::class.java, "task_event.db")
                .fallbackToDestructiveMigration()
                .build()
                .also { db = it }
        }
    }
}
