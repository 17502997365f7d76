/*
 * Tracks which tags are registered on each MAC's multi-channel protocol channel and decides which
 * tag may send. The first register for a MAC connects a MultiChannelProtocolApi instance whose
 * callback puts outgoing bytes into one shared LiveData, and an observer forwards them to
 * SppManager.sendData. Each MAC has a set of tags and one current tag, and the callback that
 * register returns sends only for the current tag. unregister removes a tag and, if that tag was
 * current, promotes a remaining one. Both methods are synchronized on the singleton.
 */
package com.hihonor.batterycard.batteryservice.spp

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.globalContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import unnamed.ChannelCallback
import unnamed.MaskUtils
import unnamed.MultiChannelProtocolApi
import unnamed.Pair2
import unnamed.SppManagerInterface
import unnamed.UiCoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class MbbProtocolRegister private constructor() {
    /**
     * 最新的数据接收通道通过LiveData更新
     */
    private val mOnSendCommonData: MutableLiveData<Pair2<String, ByteArray>> = MutableLiveData()

    /**
     * mapInfo
     */
    private val mRegisterInfoMap: ConcurrentMap<String, MbbRegisterInfo> = ConcurrentHashMap<String, MbbRegisterInfo>()

    /**
     * 记录注册过的device
     */
    private val mOnceRegisterRecorder: MutableSet<String> = ConcurrentHashMap.newKeySet()

    init {
        val sppManagerInterface: SppManagerInterface = HiBoardSppManager.newInstance()
        MainScope().launch {
            // The observer is attached once, at construction, and handles values from every
            // channel.
            mOnSendCommonData.observeForever { pair ->
                val mac = pair.first
                val data: ByteArray = pair.second
                L.i(
                    "SppController", "sendCommonData: mbb-->spp " +
                        data.size +
                        " mac:" + MaskUtils.maskSegments(mac),
                )
                UiCoroutineScope.launch {
                    sppManagerInterface.sendData(mac, data)
                }
            }
        }
    }

    /**
     * real register
     *
     * @param macStr mac
     * @param data   data
     */
    private fun realRegister(macStr: String, data: MutableLiveData<Pair2<String, ByteArray>>) {
        L.i("realRegister: real registerChannel mac={" + MaskUtils.maskSegments(macStr) + "}")
        val instance = MultiChannelProtocolApi.getInstance(macStr)
        instance.setContext(globalContext)
        instance.connect(
            macStr,
            object : ChannelCallback {
                fun encryptData(bytes: ByteArray?): ByteArray {
                    return byteArrayOf()
                }

                override fun sendCommonData(mac: String, bytes: ByteArray): Boolean {
                    // Always reports true; the actual SPP write happens later in the observer.
                    data.value = Pair2(mac, bytes)
                    return true
                }
            },
        )
    }

    /**
     * register once mbb channel
     *
     * @param macStr mac
     */
    private fun registerOnceMbbChannel(macStr: String) {
        // The check-then-add is not atomic on its own and relies on register being synchronized.
        if (!mOnceRegisterRecorder.contains(macStr)) {
            realRegister(macStr, mOnSendCommonData)
            mOnceRegisterRecorder.add(macStr)
        }
    }

    /**
     * register
     *
     * @param mac 地址
     * @param tag tag
     * @return 发送数据通道
     */
    @Synchronized
    fun register(mac: String, tag: String): SppSendDataCallBack {
        L.i("register() called with: mac = [" + MaskUtils.maskSegments(mac) + "], tag = [" + tag + "]")
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(tag)) {
            throw IllegalArgumentException("data is null")
        }

        // 注册当前使用的通道
        registerOnceMbbChannel(mac)

        // mbb数据通道
        val mbbRegisterInfo: MbbRegisterInfo? = mRegisterInfoMap[mac]
        // Example: register(A,"x") gives info1 with curTag "x"; unregister(A,"x") empties its tags
        // but leaves curTag "x"; register(A,"y") then stores a new info2 with curTag "y".
        // Callbacks handed out from info1 still compare against "x".
        if (mbbRegisterInfo == null || mbbRegisterInfo.tags.isEmpty()) {
            val info = MbbRegisterInfo()
            mRegisterInfoMap[mac] = info
            // 新的tag 更新CurTag
            info.tags.add(tag)
            info.curTag = tag
            return info.onSppSendData
        } else {
            // A repeated tag gets the same callback and leaves curTag unchanged.
            if (mbbRegisterInfo.tags.contains(tag)) {
                return mbbRegisterInfo.onSppSendData
            }
            // 新tag
            mbbRegisterInfo.tags.add(tag)
            return mbbRegisterInfo.onSppSendData
        }
    }

    /**
     * 反注册
     *
     * @param mac 注册的mac
     * @param tag tag
     */
    @Synchronized
    fun unregister(mac: String, tag: String) {
        L.i(
            "unregister() called with: mac = [" + MaskUtils.maskSegments(mac) +
                "], tag = [" + tag + "]",
        )
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(tag)) {
            L.e(TAG, "data is null")
            return
        }

        // Unknown MACs are ignored.
        val mbbRegisterInfo: MbbRegisterInfo = mRegisterInfoMap[mac] ?: return

        mbbRegisterInfo.tags.remove(tag)

        // Removing a tag that is not current leaves curTag as it is.
        if (mbbRegisterInfo.curTag != tag) {
            L.i("unregister: is not curTag, no need work")
            return
        }

        // 删除的就是当前通道
        var newCurTag: String? = null
        try {
            // next() throws when the set is empty; the catch then leaves curTag pointing at the
            // removed tag. The key set has no defined order, so with tags {"y","z"} left, either
            // one may become current.
            newCurTag = mbbRegisterInfo.tags.iterator().next()
        } catch (tr: Exception) {
        }

        if (newCurTag != null) {
            // This takes the same lock as onSppSendData, so curTag cannot change while a send is
            // being checked.
            synchronized(mbbRegisterInfo.mLock) {
                mbbRegisterInfo.curTag = newCurTag
            }
        }
    }

    /**
     * sppSendData 通道
     *
     * 主要是发送通道单向数据，
     */
    internal fun interface SppSendDataCallBack {
        /**
         * Returns true only when the tag equals the current tag at the moment of the call.
         */
        fun call(address: String?, tag: String?, data: ByteArray?): Boolean
    }

    internal class MbbRegisterInfo {
        @Volatile
        var curTag: String? = null
        var tags: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val mLock = Object()

        var onSppSendData = SppSendDataCallBack { mac, tag, data ->
            L.i("MbbRegisterInfo SppSendDataCallBack curTag = $curTag, tag = $tag")
            val lock = mLock
            synchronized(lock) {
                if (TextUtils.equals(curTag, tag)) {
                    // If no channel is found for the MAC, nothing is sent but the result is still
                    // true.
                    MultiChannelProtocolApi.getInstance(mac)
                        .findChannel(mac)
                        .ifPresent { channel -> channel.send(data) }
                    return@synchronized true
                } else {
                    return@synchronized false
                }
            }
        }
    }

    companion object {
        private const val TAG = "MbbProtocolRegister"

        /**
         * Returns the single instance, created when MbbProtocolRegisterCreator is first accessed.
         */
        fun inst() = MbbProtocolRegisterCreator.rc
    }

    object MbbProtocolRegisterCreator {
        val rc = MbbProtocolRegister()
    }
}
