/*
 * Holds the scan screen's LiveData and turns raw decode events into one published result per id.
 * decodePictureQR sends a picked image through DecodeHonorUtils into aQRCodeHonorImageAnalyzer;
 * that analyzer reports through qrCodeFoundListener. The listener routes every outcome to
 * onDecode, which either passes it straight on or collects one entry per analyzer for the same id
 * before choosing. filterScanResult then drops repeats using scanResultMap and publishes through
 * onDecodeResult into scanResult. Results are posted with postValue, so these paths can run on
 * background threads.
 */
package com.hihonor.express.qrcode.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.ImageScanAnalyzer
import com.hihonor.express.qrcode.callback.IDecodeCallback
import unnamed.QrCodeListener
import unnamed.AppLogger
import com.hihonor.express.qrcode.utils.DecodeHonorUtils
import java.util.Collections

class CaptureViewModel : ViewModel(), IDecodeCallback {

    /**
     * 图片识别二维码.
     */
    val aQRCodeHonorImageAnalyzer: ImageScanAnalyzer by lazy {
        ImageScanAnalyzer(qrCodeFoundListener)
    }
    val photo2CameraFlag: MutableLiveData<Boolean> = MutableLiveData()
    val scanResult: MutableLiveData<String?> = MutableLiveData()
    val lightState: MutableLiveData<Boolean> = MutableLiveData()

    data class DecodeInfo(
        val count: Int, val from: String, val result: String
    )

    /**
     * Maps each unique id to its last published text. It is synchronized because listener
     * callbacks may arrive on threads other than the main one.
     */
    private val scanResultMap: MutableMap<String, String?> = Collections.synchronizedMap(mutableMapOf())
    /**
     * The batch being collected for one unique id: its entries, with null standing for an analyzer
     * that found nothing.
     */
    private var decodeResultInfo: Pair<String, MutableList<DecodeInfo?>>? = null

    /**
     * 二维码发现监听器
     */
    private val qrCodeFoundListener: QrCodeListener = object : QrCodeListener {
        // onDecode receives this count as analyzerCount; a value of 0 or 1 sends each result
        // through without batching.
        override var listenerCount: Int = 0

        override fun onQRCodeFound(from: String, uniqueId: String?, qrCode: String?) {
            onDecode(listenerCount, from, uniqueId, qrCode)
            AppLogger.info("QRCodeFoundListener onQRCodeFound from=$from:%s", qrCode)
        }

        override fun onCodeNotFound(from: String, uniqueId: String?) {
            // A not-found from a source the picture analyzer cannot handle is only logged and adds
            // nothing to the current batch.
            if (aQRCodeHonorImageAnalyzer.canHandle(from)) {
                aQRCodeHonorImageAnalyzer.onError(from)
                photo2CameraFlag.postValue(true)
                onDecode(listenerCount, from, uniqueId, null)
            }

            AppLogger.info(
                "QRCodeFoundListener onCodeNotFound from=$from->isPhotoFlag:%s",
                aQRCodeHonorImageAnalyzer.canHandle(from),
            )
        }

        override fun onFailure(from: String, uniqueId: String?, e: Exception?) {
            aQRCodeHonorImageAnalyzer.onError(from)
            AppLogger.error("QRCodeFoundListener onFailure from=$from:%s", e?.message)
            onDecode(listenerCount, from, uniqueId, null)
        }
    }

    /**
     * 过滤结果
     *
     * @param uniqueId 唯一标识
     * @param decodedText 解码后的文字
     */
    private fun filterScanResult(uniqueId: String, decodedText: String?) {
        // For an id seen before, the value stored is null if that earlier result was null. A null
        // decode therefore never blocks a later result for the same id, while a second non-null
        // result empties the map and publishes nothing.
        val cacheResult = scanResultMap[uniqueId]
        AppLogger.warn(
            "filterScanResult uniqueId=${uniqueId}, result=%s, cacheResult= %s", decodedText, cacheResult
        )
        if (cacheResult == null) {
            scanResultMap[uniqueId] = decodedText
            onDecodeResult(decodedText)
        } else {
            scanResultMap.clear()
        }
        // The batch is cleared after every filtered result, so the next event starts a new batch.
        decodeResultInfo = null
    }

    /**
     * 当获取结果
     *
     * @param analyzerCount analyzerCount
     * @param from from
     * @param uniqueId ID唯一
     * @param code 代码
     */
    private fun onDecode(analyzerCount: Int, from: String, uniqueId: String?, code: String?) {
        AppLogger.warn("count=$analyzerCount, from=$from, uniqueId=$uniqueId, onDecode= %s", code)
        if (uniqueId == null) {
            AppLogger.info("onDecode exception uniqueId = null")
            return
        }
        if (analyzerCount <= 1) {
            // 只有一种结果直接返回
            filterScanResult(uniqueId, code)
        } else {
            // 有多种结果时，取最后一个结果
            decodeResultInfo?.let {
                AppLogger.info(
                    "decodeResultInfo from=$from count=$analyzerCount, uniqueId=${it.first}, onDecode uniqueId=$uniqueId"
                )
                // With a count of 2, a first entry of null followed by abc fills the list to size
                // 2 and publishes abc.
                if (it.first == uniqueId) {
                    // 同一批数据
                    val resultList = it.second
                    code?.let { d -> resultList.add(DecodeInfo(analyzerCount, from, d)) } ?: run { resultList.add(null) }
                    AppLogger.info("decodeResultInfo resultList=${resultList.size}")
                    if (resultList.size >= analyzerCount) {
                        // Takes the last entry that holds a code. Null is published only when
                        // every analyzer missed.
                        val result = resultList.lastOrNull { d -> d != null }
                        filterScanResult(uniqueId, result?.result)
                    }
                } else {
                    // 新的一批数据
                    filterScanResult(uniqueId, code)
                }
            } ?: run {
                AppLogger.info("decodeResultInfo from=$from, count=$analyzerCount, uniqueId=$uniqueId")
                // The first event for an id only opens the batch; nothing is published until the
                // list reaches analyzerCount entries.
                decodeResultInfo = let {
                    val resultList = mutableListOf<DecodeInfo?>()
                    code?.let { d -> resultList.add(DecodeInfo(analyzerCount, from, d)) } ?: run { resultList.add(null) }
                    Pair(uniqueId, resultList)
                }
            }
        }
    }

    fun closeLight() {
        AppLogger.info("closeLight")
        lightState.postValue(false)
    }

    fun decodePictureQR(context: Context, uri: Uri, isForPhoto: Boolean) {
        DecodeHonorUtils.executeDecodeQR(
            context, uri, aQRCodeHonorImageAnalyzer, this
        )
        AppLogger.info("decodeQR isForPhoto: %s, uri: %s", isForPhoto, uri)
    }

    override fun onDecodeResult(decodeResult: String?) {
        AppLogger.warn("onDecodeResult= %s", decodeResult)
        scanResult.postValue(decodeResult)
    }

    fun switchLight() {
        // An unset state counts as off, so the first call turns the light on.
        val result = lightState.value != true
        lightState.postValue(result)
        AppLogger.info("switchLight is %s", result)
    }
}
