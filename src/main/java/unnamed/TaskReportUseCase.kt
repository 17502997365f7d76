/*
 * Sends task events through a TaskEventStore and avoids repeat reports by keying each event on six
 * fields of its map. reportTask loads stored records on its first call or on a new day, and
 * handleDbData skips records dated another day and re-queues those not acknowledged. It then
 * either returns early, when the key is already reported and nothing is pending, or queues the new
 * maps and sends up to 20 events. On response "1" it marks records as sent, then publishes the
 * pending queue and DB snapshot under the mutex and inserts the new records. loadTaskDb empties
 * the cache and the store.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.servicecore.taskeventreport.data.network.model.TaskEventJson
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TaskReportUseCase {

    companion object {
        const val KEY_MEDIA = "belongingMedia"
        const val KEY_EVENT = "triggerEvent"
        const val KEY_PAGE = "pageId"
        const val KEY_SERVICE = "serviceId"
        const val KEY_CARD = "cardId"
        const val KEY_CLASSIFY = "classify"
    }

    private val taskRepository: TaskEventStore = TaskReportImpl()

    /**
     * dbTasks caches stored records between calls, commitTasks carries events not yet
     * acknowledged, and taskEventMap maps each taskId key to its record.
     */
    private var dbTasks = mutableListOf<TaskEventEntity>()
    private var commitTasks = mutableListOf<TaskEventJson>()
    private val taskEventMap = ConcurrentHashMap<String, TaskEventEntity>()
    private val mutex = Mutex()

    suspend fun loadTaskDb() {
        // An emptied dbTasks makes the next reportTask reload from the repository.
        dbTasks = mutableListOf()
        taskRepository.clearTasks()
    }

    @SuppressLint("SimpleDateFormat")
    private suspend fun handleDbData(
        mutLsTaskDb: ArrayList<TaskEventEntity>,
        mutLsCommitTask: ArrayList<TaskEventJson>
    ) {
        for (item in mutLsTaskDb) {
            // The day is compared as a yyyy-MM-dd string, and a record from another date only
            // triggers updateInsertTime; it is neither re-queued nor put in taskEventMap.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val insertTime = sdf.format(Date(item.insertTime))
            if (TaskReportManager.currentDate != insertTime) {
                LogUtils.i("taskReportTag delete expired data")
                taskRepository.updateInsertTime(item.insertTime)
                continue
            }
            if (item.updateState == "1") {
                LogUtils.i("taskReportTag select data for success")
            } else {
                LogUtils.i("taskReportTag select data for failure")
                val tag = item.content
                mutLsCommitTask.add(
                    TaskEventJson(
                        item.taskType,
                        tag?.let { MoshiUtils.fromJson(it, HashMap::class.java) as HashMap<String, String>? }
                    )
                )
            }
            taskEventMap[item.taskId.orEmpty()] = item
        }
    }

    suspend fun reportTask(
        taskType: String,
        currentLsMap: List<HashMap<String, String>>,
        isNewDay: Boolean
    ) {
        // Returning on an empty list keeps currentLsMap[0] below in range.
        if (currentLsMap.isEmpty()) return
        // A copy is used so commitTasks stays untouched until the mutex block publishes the
        // result.
        var modifyLsTask = ArrayList<TaskEventJson>(commitTasks)
        var mutLsTaskDb: ArrayList<TaskEventEntity>
        // On a new day or an empty cache, the key map and pending queue are discarded and records
        // are reloaded from the repository.
        if (dbTasks.isEmpty() || isNewDay) {
            LogUtils.i("taskReportTag lsTaskDb is empty")
            taskEventMap.clear()
            modifyLsTask.clear()
            mutLsTaskDb = ArrayList(taskRepository.getTasks())
        } else {
            mutLsTaskDb = ArrayList(dbTasks)
        }

        if (taskEventMap.isEmpty()) {
            handleDbData(mutLsTaskDb, modifyLsTask)
        }

        var selectMap = currentLsMap[0]
        // Missing map entries become the text "null"; for example, media "a" and event "b" alone
        // give "a_b_null_null_null_null".
        var mapItemKey = selectMap[KEY_MEDIA] + "_" + selectMap[KEY_EVENT] + "_" +
            selectMap[KEY_PAGE] + "_" + selectMap[KEY_SERVICE] + "_" +
            selectMap[KEY_CARD] + "_" + selectMap[KEY_CLASSIFY]
        val taskEvent = taskEventMap[mapItemKey]
        // A known key that is still in state "0", or any pending events, lets the call go on and
        // send the queue.
        if (taskEvent != null && taskEvent.updateState != "0") {
            if (modifyLsTask.isEmpty()) {
                LogUtils.i("taskReportTag Task has been reported")
                return
            }
        }

        LogUtils.i("taskReportTag report task")
        var recordMaps: List<HashMap<String, String>>? = null
        // Only the first map's key is checked, but every map in currentLsMap is queued under
        // taskType.
        if (taskEvent == null) {
            LogUtils.d("taskReportTag lsMap = $currentLsMap")
            for (map in currentLsMap) {
                val json = TaskEventJson(taskType, map)
                LogUtils.d("taskReportTag add task id = ${json.eventMap?.get(KEY_SERVICE)}")
                modifyLsTask.add(json)
            }
            recordMaps = currentLsMap
        }
        // At most 20 events are sent per request
        var jsons: List<TaskEventJson> = modifyLsTask
        if (modifyLsTask.size > 20) {
            // With 25 pending events, the first 20 are sent and, on success, removeAll leaves 5
            // for the next call.
            jsons = modifyLsTask.subList(0, 20)
        }
        val responseCode: String = taskRepository.reportTaskEvents(jsons)
        LogUtils.d("taskReportTag  responseCode =$responseCode")

        val newTaskRecords = ArrayList<TaskEventEntity>()
        addTaskRecords(recordMaps, taskType, responseCode, newTaskRecords)

        // Only "1" counts as success; every record in taskEventMap, old or new, is then marked
        // "1".
        if ("1" == responseCode) {
            for (item in taskEventMap.values) {
                item?.updateState = "1"
            }
            if (modifyLsTask.size > 20) {
                modifyLsTask.removeAll(jsons.toSet())
            } else {
                modifyLsTask.clear()
            }
            taskRepository.updateTaskState("1")
        }

        mutex.withLock {
            // The queue and snapshot are swapped together so the next call sees a matching pair.
            commitTasks = modifyLsTask
            dbTasks = mutLsTaskDb
        }

        // New records are stored even on failure with state "0", so a same-day reload re-queues
        // them through handleDbData.
        taskRepository.insertTasks(newTaskRecords)
    }

    private fun addTaskRecords(
        recordMaps: List<HashMap<String, String>>?,
        taskType: String,
        responseCode: String,
        newTaskRecords: ArrayList<TaskEventEntity>
    ) {
        // A null recordMaps, meaning the key was already known, adds no records.
        recordMaps?.forEach { map ->
            val mapItemKey = map[KEY_MEDIA] + "_" + map[KEY_EVENT] + "_" +
                map[KEY_PAGE] + "_" + map[KEY_SERVICE] + "_" +
                map[KEY_CARD] + "_" + map[KEY_CLASSIFY]
            val taskEventEntity = TaskEventEntity(
                content = map.toJson(HashMap::class.java),
                taskId = mapItemKey,
                taskType = taskType,
                insertTime = System.currentTimeMillis()
            )
            if ("1" == responseCode) {
                taskEventEntity.updateState = "1"
            } else {
                taskEventEntity.updateState = "0"
            }
            newTaskRecords.add(taskEventEntity)
            taskEventMap[mapItemKey] = taskEventEntity
        }
    }
}
