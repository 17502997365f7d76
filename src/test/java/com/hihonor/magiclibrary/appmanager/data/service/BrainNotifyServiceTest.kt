/*
 * Creates the notify service, takes the binder that onBind returns, and sends it raw INotify
 * transactions the way a remote caller would. Code 1 carries a map of suggested apps and must
 * complete with no exception in the reply. Code 2 carries a query string and must be answered with
 * an empty string.
 */
package com.hihonor.magiclibrary.appmanager.data.service

import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import com.hihonor.brain.INotify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The brain's notices to the app library, as they arrive through the bound service's binder.
 */
@RunWith(RobolectricTestRunner::class)
class BrainNotifyServiceTest {
    private lateinit var binder: IBinder

    @Before
    fun bind() {
        binder = Robolectric.buildService(BrainNotifyService::class.java).create().get().onBind(Intent())!!
    }

    /**
     * Writes the interface token first because the AIDL stub checks it before it reads any
     * arguments. Both parcels are rewound before they are read. The data parcel is recycled here,
     * and the caller owns the returned reply.
     */
    private fun transact(code: Int, write: (Parcel) -> Unit): Parcel {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken(INotify.DESCRIPTOR)
        write(data)
        data.setDataPosition(0)
        assertTrue(binder.transact(code, data, reply, 0))
        reply.setDataPosition(0)
        data.recycle()
        return reply
    }

    @Test
    fun notifyWithSuggestedAppsIsTakenWithoutError() {
        val reply = transact(1) { it.writeMap(mapOf("suggestApps" to "com.example.a")) }
        // readException throws if the service wrote an exception header into the reply, and that
        // fails the test.
        reply.readException()
    }

    @Test
    fun requestIsAnsweredWithTheEmptyDefault() {
        val reply = transact(2) { it.writeString("query") }
        reply.readException()
        assertEquals("", reply.readString())
    }
}
