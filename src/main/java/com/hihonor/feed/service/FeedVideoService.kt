/*
 * Messenger-based bound service that takes numbered video commands, runs them one at a time on the
 * main looper, and drives one playback controller per session. Each command message names its
 * session under "hash_code", and getController fetches that controller from SessionRegistry. Every
 * handled command answers with its code plus 10000. Replies leave by different routes:
 * VideoMessageDispatcher.sendToService, VideoMessageDispatcher.sendMessage to the sender's
 * replyTo, a direct replyTo send, or the serviceMessenger that play stores and release uses and
 * then clears. videoList holds the items from the set-data and add-data commands.
 */
package com.hihonor.feed.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.Surface
import com.hihonor.servicecore.utils.Logger
import unnamed.HonorTtPlayController
import unnamed.SessionRegistry
import unnamed.TTEngineUtil
import unnamed.VideoDataList
import unnamed.VideoItem
import unnamed.VideoMessageDispatcher

class FeedVideoService : Service() {

    companion object {
        var clientMessenger: Messenger? = null
        /**
         * Taken from the replyTo of a play command; release sends its reply here and then sets it
         * to null.
         */
        var serviceMessenger: Messenger? = null
        /**
         * True from onBind until onUnbind.
         */
        var bound: Boolean = false
    }

    /**
     * Replaced by command 10004 and extended by 10005; the handler changes it only on the main
     * thread.
     */
    val videoList: MutableList<VideoItem> = mutableListOf()
    /**
     * Bound to the main looper, so commands from any binder thread are queued and handled one
     * after another on the main thread.
     */
    private val handler: Handler = MessageHandler(Looper.getMainLooper())
    private val messenger: Messenger = Messenger(handler)

    override fun onBind(intent: Intent?): IBinder? {
        bound = true
        return messenger.binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        bound = false
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    inner class MessageHandler(looper: Looper) : Handler(looper) {

        /**
         * Takes a pooled Message; obj is set only when a string is given.
         */
        private fun createMsg(what: Int, obj: String? = null): Message {
            return Message.obtain().apply {
                this.what = what
                if (obj != null) this.obj = obj
            }
        }

        // Each command code 100xx is answered with the reply code 200xx.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Play records the sender's replyTo so a later release can answer it. The reply
                // carries the current playback time, or 0 when no controller is returned.
                10001 -> {
                    serviceMessenger = msg.replyTo
                    val s = getController(msg)
                    s?.getDuration()
                    s?.play()
                    val reply = createMsg(20001).apply {
                        data = Bundle().apply {
                            putInt("CURRENT_PLAY_TIME", s?.getCurrentPlaybackTime() ?: 0)
                        }
                    }
                    VideoMessageDispatcher.sendToService(reply)
                    Logger.d("FeedVideoService", "COMMAND_PLAY")
                }

                10002 -> {
                    val s = getController(msg)
                    s?.pause(false)
                    VideoMessageDispatcher.sendToService(createMsg(20002))
                    Logger.d("FeedVideoService", "COMMAND_PAUSE")
                }

                // The reply goes to the messenger stored by play, not to this message's replyTo;
                // without an earlier play it is null and no reply is sent. Clearing it means a
                // second release also sends no reply.
                10003 -> {
                    val s = getController(msg)
                    s?.release(false) {}
                    serviceMessenger?.send(createMsg(20003))
                    serviceMessenger = null
                    Logger.d("FeedVideoService", "COMMAND_RELEASE")
                }

                // Replaces the whole list: five stored items followed by a three-item payload
                // leave three. A payload that is missing or not a VideoDataList empties the list
                // instead.
                10004 -> {
                    val bundle = msg.data
                    val parcel = bundle.getSerializable("video_list")
                    val list = (parcel as? VideoDataList)?.list
                    list?.let {
                        TTEngineUtil.preferStrategySources(it)
                        videoList.clear()
                        videoList.addAll(it)
                    } ?: run {
                        videoList.clear()
                    }
                    VideoMessageDispatcher.sendMessage(msg.replyTo, createMsg(20004), false)
                    Logger.d("FeedVideoService", "COMMAND_SET_DATA")
                }

                // Appends only: three stored items plus two new ones give five. A missing payload
                // leaves the list unchanged.
                10005 -> {
                    val bundle = msg.data
                    val parcel = bundle.getSerializable("video_list")
                    val list = (parcel as? VideoDataList)?.list
                    list?.let {
                        TTEngineUtil.addStrategySources(it)
                        videoList.addAll(it)
                    }
                    VideoMessageDispatcher.sendMessage(msg.replyTo, createMsg(20005), false)
                    Logger.d("FeedVideoService", "COMMAND_ADD_DATA")
                }

                10006 -> {
                    // The surface is read from a nested "extra" bundle; a reply that cannot be
                    // delivered is only logged.
                    val bundle = msg.data.getBundle("extra")
                    val surface = bundle?.getParcelable<Surface>("surface_texture")
                    val s = getController(msg)
                    s?.setSurface(surface)
                    try { msg.replyTo?.send(createMsg(20006)) } catch (e: RemoteException) { Logger.d("FeedVideoService", "reply 20006 not delivered") }
                    Logger.d("FeedVideoService", "COMMAND_SET_SURFACE_VIEW")
                }

                10007 -> {
                    val s = getController(msg)
                    s?.mute()
                    VideoMessageDispatcher.sendToService(createMsg(20007))
                }

                10008 -> {
                    val s = getController(msg)
                    s?.unMute()
                    VideoMessageDispatcher.sendToService(createMsg(20008))
                }

                10009 -> {
                    val bundle = msg.data.getBundle("extra")
                    // Anything under "video_data" that is not a VideoItem reaches the controller
                    // as null.
                    val data = (bundle?.getSerializable("video_data") as? VideoItem)
                    val s = getController(msg)
                    s?.setVideoData(data)
                    try { msg.replyTo?.send(createMsg(20009)) } catch (e: RemoteException) { Logger.d("FeedVideoService", "reply 20009 not delivered") }
                }

                10010 -> {
                    val s = getController(msg)
                    s?.startSeek()
                    VideoMessageDispatcher.sendToService(createMsg(20010))
                }

                10011 -> {
                    // getInt gives 0 when "seconds" is absent, so the controller is asked to seek
                    // to 0.
                    val seconds = msg.data.getInt("seconds")
                    val s = getController(msg)
                    s?.seek(seconds)
                    VideoMessageDispatcher.sendToService(createMsg(20011))
                }

                10012 -> {
                    // Acts on every session, so this command needs no "hash_code".
                    SessionRegistry.releaseAll()
                    VideoMessageDispatcher.sendToService(createMsg(20012))
                }
            }
        }

        /**
         * The "hash_code" string keys the session; if it is absent, null is passed to getOrCreate
         * unchanged.
         */
        fun getController(msg: Message): HonorTtPlayController? {
            val bundle = msg.data
            val hashCode = bundle.getString("hash_code")
            return SessionRegistry.getOrCreate(hashCode)
        }
    }
}
