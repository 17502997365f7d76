package com.hihonor.feed.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.VideoDataList
import unnamed.VideoItem

@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedVideoServiceTest {

    @Test
    fun boundServiceTakesTheVideoListAndAnswersEachCommand() {
        val service = Robolectric.buildService(FeedVideoService::class.java).create().get()
        val toService = Messenger(service.onBind(null))
        val replies = mutableListOf<Int>()
        val client = Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                replies.add(msg.what)
            }
        })

        fun send(what: Int, vararg vids: String) {
            toService.send(Message.obtain().apply {
                this.what = what
                replyTo = client
                data = Bundle().apply {
                    putSerializable("video_list", VideoDataList(vids.map { VideoItem("t$it", it, "http://localhost/$it.mp4", "") }))
                }
            })
            shadowOf(Looper.getMainLooper()).idle()
        }

        send(10004, "a", "b")
        send(10005, "c")
        assertEquals(listOf("a", "b", "c"), service.videoList.map { it.vid })
        send(10004, "d")
        assertEquals(listOf("d"), service.videoList.map { it.vid })
        assertEquals(listOf(20004, 20005, 20004), replies)
    }
}
