/*
 * Job service for job 16 that holds the job open and checks it every 10 seconds on the main
 * looper. The job finishes without reschedule once it is more than 10 minutes old by its
 * jobCreateTime extra, or when the elapsed-time check against GuardJobSchedulerUtil's creation
 * time passes. onCreate runs the restart-loop check, which may cancel the job; onStopJob and
 * onDestroy drop the pending checks.
 */
package com.hihonor.sceneservice.util

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.component.KoinComponent
import unnamed.LogUtil

@SuppressLint("SpecifyJobSchedulerIdRange")
class SpecialTimeService : JobService(), KoinComponent {

    companion object {
        /**
         * 10000 ms between checks, and at most 600000 ms before the job finishes.
         */
        val checkIntervalMillis = 10.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        val maxGuardMillis = 10.toDuration(DurationUnit.MINUTES).inWholeMilliseconds // 10分钟
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                LogUtil.d("SpecialTimeService", "check guard finish time")
                val jobId = msg.arg1
                // Only job 16 is checked; a message with any other id is dropped.
                if (jobId != 16) {
                    LogUtil.e("SpecialTimeService", "invalid jobId $jobId")
                    return
                }
                val jobObj = msg.obj
                if (jobObj == null || jobObj !is JobParameters) {
                    LogUtil.e("SpecialTimeService", "invalid job param")
                    return
                }
                val bundle = jobObj.extras
                // jobCreateTime is on the elapsedRealtime clock. A missing extra gives 0, so the
                // age equals the uptime, and on a device up more than ten minutes the job finishes
                // at once.
                val jobCreateTime = bundle.getLong("jobCreateTime", 0L)
                val creationTime = SystemClock.elapsedRealtime() - jobCreateTime
                if (creationTime > maxGuardMillis) {
                    LogUtil.d("SpecialTimeService", "finish at max guard time!")
                    jobFinished(jobObj, false)
                    return
                }
                if (SystemClock.elapsedRealtime() > GuardJobSchedulerUtil.getCreationTime()) {
                    LogUtil.d("SpecialTimeService", "finish at guard time!")
                    jobFinished(jobObj, false)
                    return
                }
                val newMsg = Message.obtain()
                newMsg.what = 1
                newMsg.arg1 = jobId
                newMsg.obj = jobObj
                // Reposts itself with the same params, so only one check is pending at a time.
                sendMessageDelayed(newMsg, checkIntervalMillis)
            }
        }
    }

    /**
     * The boolean result is ignored; its effect is the possible cancel of job 16.
     */
    override fun onCreate() {
        super.onCreate()
        LogUtil.d("SpecialTimeService", "onCreate")
        //检测自己是否挂了
        GuardJobSchedulerUtil.checkRestartLoop()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("SpecialTimeService", "onDestroy")
        // A null token removes every pending check.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        LogUtil.d(
            "SpecialTimeService",
            "onStartJob ${params?.jobId}, jobCreateTime ${params?.extras?.getLong("jobCreateTime")}"
        )
        if (params == null) {
            LogUtil.e("SpecialTimeService", "onStartJob JobParameters null")
            return false
        }
        val id = params.jobId
        if (id == 16) {
            val msg = Message.obtain()
            msg.what = 1
            msg.arg1 = id
            msg.obj = params
            handler.sendMessageDelayed(msg, checkIntervalMillis)
            // Returning true keeps the job running until a check calls jobFinished.
            return true
        }
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        LogUtil.d("SpecialTimeService", "onStopJob ${params?.jobId}")
        if (params?.jobId == 16) {
            handler.removeCallbacksAndMessages(null)
        }
        // Returning false asks the scheduler not to reschedule the job.
        return false
    }
}
