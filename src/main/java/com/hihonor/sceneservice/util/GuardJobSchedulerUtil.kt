/*
 * Detects repeated process restarts. It keeps, in shared preferences under pid_record, a JSON list
 * of up to five recent process starts, each with its pid and wall-clock time. checkRestartLoop
 * appends a start for each new pid; once five are stored it slides the window, and it cancels job
 * 16 when the oldest kept start is under two minutes old. The object also provides the injected
 * Application and the elapsedRealtime value taken when it was first initialized.
 */
package com.hihonor.sceneservice.util

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.os.Process
import android.os.SystemClock
import androidx.annotation.Keep
import java.util.LinkedList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.JsonUtils
import unnamed.LogUtil

object GuardJobSchedulerUtil : KoinComponent {
    private val appLazy by inject<Application>()
    /**
     * Read by SpecialTimeService. It comes from elapsedRealtime when the object is first
     * initialized, and that clock includes deep sleep.
     */
    private var creationTime = SystemClock.elapsedRealtime()

    fun getApplication(): Application {
        return appLazy
    }

    /*获取初始化时的开机时长*/
    fun getCreationTime(): Long {
        return this.creationTime
    }

    /*取消定时任务*/
    fun cancelJob() {
        LogUtil.d("GuardJobSchedulerUtil", "cancelJob")
        val jobScheduler =
            getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Job 16 is the id SpecialTimeService accepts.
        jobScheduler.cancel(16)
    }

    /*记录进程pid，若2分钟内已启动5次则取消任务*/
    @Synchronized
    fun checkRestartLoop(): Boolean {
        // The same pid means the same process run, so repeat calls add no entry.
        val pid = Process.myPid()
        val sharePreWrapper = SharePreWrapper
        val recordStr = sharePreWrapper.getString("pid_record", null)
        val record = JsonUtils.fromJson(recordStr, ProcessRecord::class.java)
        LogUtil.d("GuardJobSchedulerUtil", "record count: ${record?.records?.size}")

        // A missing or empty record starts the list with this start and reports no loop.
        if (record == null || record.records.isEmpty()) {
            LogUtil.d("GuardJobSchedulerUtil", "appendGuardTime count 0")
            val processRecord = ProcessRecord(LinkedList())
            processRecord.records.addLast(Record(pid, System.currentTimeMillis()))
            sharePreWrapper.putString("pid_record", JsonUtils.toJson(processRecord))
            return false
        }

        // Below five entries only a new pid is appended, and no loop is reported.
        if (record.records.size < 5) {
            if (record.records.last.pid != pid) {
                record.records.addLast(Record(pid, System.currentTimeMillis()))
                sharePreWrapper.putString(
                    "pid_record",
                    JsonUtils.toJson(record)
                )
            }
            return false
        }

        if (record.records.last.pid == pid) {
            return false
        }

        val first = record.records.first
        // With five stored, a sixth distinct start within 120000 ms of the oldest cancels the job;
        // for example, starts at 0, 20, 40, 60 and 80 s followed by one at 100 s. The window still
        // slides, so the list stays at five.
        if (System.currentTimeMillis() - first.startTime < 120000L) {
            cancelJob()
            record.records.removeFirst()
            record.records.addLast(Record(pid, System.currentTimeMillis()))
            sharePreWrapper.putString(
                "pid_record",
                JsonUtils.toJson(record)
            )
            return true
        }

        // An older first entry just slides the window, with no cancel.
        record.records.removeFirst()
        record.records.addLast(Record(pid, System.currentTimeMillis()))
        sharePreWrapper.putString(
            "pid_record",
            JsonUtils.toJson(record)
        )
        return false
    }

    /**
     * Kept out of code shrinking, so the JSON field names stay stable.
     */
    @Keep
    data class Record(val pid: Int, val startTime: Long)

    @Keep
    data class ProcessRecord(val records: LinkedList<Record>)
}
