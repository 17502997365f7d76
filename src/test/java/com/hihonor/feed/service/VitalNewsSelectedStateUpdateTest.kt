/*
 * Works against the real feed database. The first test stores a vital news row, runs the
 * selected-state update for the item at index 1 and reads the row back; the second stores a
 * channel row and waits for the manager's delete to remove it. Each test removes its rows in a
 * finally block, so a failed assert leaves nothing behind for the next test.
 */
package com.hihonor.feed.service

import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.hiboard.start.StartExample
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.InfoStream
import unnamed.InfoStreamEntity2

/**
 * A tap on a vital news item is kept in the stored vital news (infoClass 201) row: the row stays,
 * with the tapped item selected. A stream that the feed deletes (disliked or emptied) leaves the
 * store.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class VitalNewsSelectedStateUpdateTest {
    @Test
    fun theTappedItemIsStoredSelected() = runBlocking {
        val streams = HiFeedDatabase.getInstance().feedConfigDao()
        val news = listOf("a", "b").map { InfosJson("101", body = BodyJson(uniqueId = it)) }
        streams.insertInfoStreams(listOf(InfoStreamEntity2("vital", BodyJson(infos = news), "201", "v")))
        try {
            // Index 1 is the second item, "b", so the stored flags read false then true, and the
            // single() call confirms that the row is still there.
            VitalNewsSelectedStateUpdate(InfoStream(BodyJson(infos = news), "201"), 1, HiFeedServiceManager.instance)
            val stored = streams.getInfoStreamsByCategory("vital").single().bodyJson!!.infos!!
            assertEquals(listOf(false, true), stored.map { it.isSelected })
        } finally {
            streams.deleteInfoStreamByCategory("vital")
        }
    }

    @Test
    fun aDeletedStreamLeavesTheStore() = runBlocking {
        val streams = HiFeedDatabase.getInstance().feedConfigDao()
        streams.insertInfoStreams(listOf(InfoStreamEntity2("channel", null, "101", "gone")))
        try {
            // The delete goes by the "gone" key the row was stored with and may finish after the
            // call returns. The loop therefore polls every 20 ms, and withTimeout fails the test
            // if the row is still there after five seconds.
            HiFeedServiceManager.instance.deleteInfoStream("gone")
            withTimeout(5_000) {
                while (streams.getInfoStreamsByCategory("channel").isNotEmpty()) delay(20)
            }
        } finally {
            streams.deleteInfoStreamByCategory("channel")
        }
    }
}
