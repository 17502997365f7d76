/*
 * Fans a decoded QR content string out to every registered IDecodeCallback through one shared
 * instance. Callbacks are kept in an inner android.database.Observable that ignores duplicate
 * registration and removal of unknown callbacks, and dispatchResult notifies each callback from a
 * copy of the list.
 */
package unnamed

import android.database.Observable
import com.hihonor.express.qrcode.callback.IDecodeCallback

/**
 * 二维码扫码结果分发者
 *
 */
class DecodeResultDispatcher private constructor() {

    private val observable = DecodeObservable()

    /**
     * 注册结果回调
     *
     * @param callback 回调接口，主动即时返回识别结果
     */
    fun registerCallback(callback: IDecodeCallback) {
        observable.registerObserver(callback)
    }

    /**
     * 分发扫码结果
     *
     * @param result 扫码成功后对应的二维码内容
     */
    fun dispatchResult(result: String) {
        observable.onDecodeResult(result)
    }

    /**
     * 注销结果回调
     *
     * @param callback 注册过的回调接口
     */
    fun unregisterCallback(callback: IDecodeCallback) {
        observable.unregisterObserver(callback)
    }

    inner class DecodeObservable : Observable<IDecodeCallback>(), IDecodeCallback {

        override fun registerObserver(callback: IDecodeCallback?) {
            // The base registerObserver throws on a duplicate, so a callback already present is
            // skipped instead.
            if (mObservers.contains(callback)) {
                return
            }
            super.registerObserver(callback)
        }

        override fun unregisterObserver(callback: IDecodeCallback?) {
            // The base unregisterObserver throws for an absent callback, so that case returns
            // quietly.
            if (!mObservers.contains(callback)) {
                return
            }
            super.unregisterObserver(callback)
        }

        override fun onDecodeResult(codeContent: String?) {
            // Copying under the list's lock lets a callback register or unregister while being
            // notified without breaking this loop.
            val snapshot = synchronized(mObservers) { mObservers.toList() }
            snapshot.forEach {
                it.onDecodeResult(codeContent)
            }
        }
    }

    companion object {

        /**
         * Built on first access; lazy synchronizes that creation by default.
         */
        val instance: DecodeResultDispatcher by lazy {
            DecodeResultDispatcher()
        }
    }
}
