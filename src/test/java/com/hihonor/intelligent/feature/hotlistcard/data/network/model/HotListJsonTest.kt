/*
 * Parses a hot-list response holding one board with one buzzword through Moshi and checks its
 * nested fields. A second case checks that a string where boardList must be an array throws
 * JsonDataException.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.hihonor.hiboard.start.StartExample
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class HotListJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun hotListResponseReadsBoardsAndWords() {
        // The "unknown" array has no matching field and must be skipped. invalidTime 99 is read as
        // a Long, and showType and showInterval arrive as strings.
        val json = """{"aggBizBody":{"rule":"r1","maxBoardNum":2,"unknown":[1,2],
            "boardList":[{"boardName":"News","showType":"2","cpId":"cp",
              "buzzwords":[{"name":"w1","clickUrl":["c1","c2"],"invalidTime":99}]}],
            "redDotConfig":{"redDotSwitch":true,"showInterval":"3600"}}}"""
        val hotList = moshi.adapter(HotListJson::class.java).fromJson(json)!!
        val body = hotList.aggBizBody!!
        assertEquals("r1", body.rule)
        val board = body.boardList!!.single()
        assertEquals("News", board.boardName)
        val word = board.buzzwords!!.single()
        assertEquals(listOf("c1", "c2"), word.clickUrl)
        assertEquals(99L, word.invalidTime)
        // The word has no exposureUrl key, so the field reads as null, not as an empty list.
        assertNull(word.exposureUrl)
        assertEquals(true, body.redDotConfig!!.redDotSwitch)
    }

    @Test(expected = JsonDataException::class)
    fun wrongTypeForBoardListIsRejected() {
        // The test passes only when this exact exception type is thrown, not on any other failure.
        moshi.adapter(HotListJson::class.java).fromJson("""{"aggBizBody":{"boardList":"x"}}""")
    }
}
