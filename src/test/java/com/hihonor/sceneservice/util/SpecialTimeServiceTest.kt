package com.hihonor.sceneservice.util

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.hihonor.hiboard.start.StartExample
import java.util.LinkedList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.JsonUtils

/**
 * The scene service's guard job: each start of its job service records the process, and five
 * restarts within two minutes cancel the guard job.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SpecialTimeServiceTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startKoin { modules(module { single<Application> { app } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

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
