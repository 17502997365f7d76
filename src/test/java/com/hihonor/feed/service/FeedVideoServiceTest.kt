package com.hihonor.feed.service

import android.content.ComponentName
import android.content.Intent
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FeedVideoServiceUtils
import unnamed.IntIndexEvent
import unnamed.TTPlayController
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

    /** The player binds the service; its play command's reply (20001) comes back to it with the service's play time. */
    @Test
    fun aPlayCommandsReplyReachesThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, FeedVideoService::class.java)
        val service = Robolectric.buildService(FeedVideoService::class.java, intent).create().get()
        // The system's part: the binder that binding the service hands the client (onBind marks the
        // service bound; on a device the client's bindService comes first).
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FeedVideoService::class.java), service.onBind(intent))
        FeedVideoService.bound = false
        FeedVideoServiceUtils.bindService()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (FeedVideoService.clientMessenger != null) break
            Thread.sleep(20)
        }
        val player = TTPlayController()
        val times = mutableListOf<Int>()
        player.addPlayListener { if (it is IntIndexEvent) times.add(it.getIndex()) }

        player.seek(15000)
        player.play()
        shadowOf(Looper.getMainLooper()).idle()

        // The service's controller has played nothing (no engine decodes here): its time, 0, replaces the seek's.
        assertEquals(listOf(0), times)
        assertEquals(0, player.getCurrentPlaybackTime())
    }

    /** After an instant release the player's commands carry no reply messenger: the service takes them unanswered. */
    @Test
    fun aCommandWithoutAReplyMessengerIsTakenUnanswered() {
        val service = Robolectric.buildService(FeedVideoService::class.java).create().get()
        Messenger(service.onBind(null)).send(Message.obtain().apply {
            what = 10009
            data = Bundle().apply {
                putString("hash_code", "h")
                putBundle("extra", Bundle())
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
