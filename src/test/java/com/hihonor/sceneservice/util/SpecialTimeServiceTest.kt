package com.hihonor.sceneservice.util

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import java.util.LinkedList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.JsonUtils

/**
 * The scene service's guard job: each start of its job service records the process, and five
 * restarts within two minutes cancel the guard job. The job takes the application from the Koin
 * that the application's start begins.
 */
@RunWith(RobolectricTestRunner::class)
class SpecialTimeServiceTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun fiveRestartsWithinTwoMinutesCancelTheGuardJob() {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(JobInfo.Builder(16, ComponentName(app, SpecialTimeService::class.java))
            .setMinimumLatency(1000L).build())
        val now = System.currentTimeMillis()
        val starts = LinkedList((1..5).map { GuardJobSchedulerUtil.Record(-it, now - 1000L * it) })
        SharePreWrapper.putString("pid_record", JsonUtils.toJson(GuardJobSchedulerUtil.ProcessRecord(starts)))

        Robolectric.buildService(SpecialTimeService::class.java).create()

        assertNull(scheduler.getPendingJob(16))
        val record = JsonUtils.fromJson(SharePreWrapper.getString("pid_record", null),
            GuardJobSchedulerUtil.ProcessRecord::class.java)!!
        assertEquals(5, record.records.size)
        assertEquals(android.os.Process.myPid(), record.records.last.pid)
    }
}
