package unnamed

import com.huawei.secure.android.common.encrypt.aes.AesGcm
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil
import com.huawei.secure.android.common.encrypt.utils.HexUtil

/**
 * The H5 container's storage cipher (js cache methods): a random AES key kept as hex, and AES-GCM
 * over it, each text carrying its own random IV. The caller's seed is made fresh per page, so it
 * is not part of the cipher: what one page stored, the next one still reads.
 */
object TemperatureRepository {
    private const val KEY_BYTES = 16

    @JvmStatic
    fun generateKey(): String = HexUtil.byteArray2HexStr(EncryptUtil.generateSecureRandom(KEY_BYTES))

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun encrypt(data: String?, key: String?, seed: ByteArray?): String = AesGcm.encrypt(data, key)

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun decrypt(data: String?, key: String?, seed: ByteArray?): String = AesGcm.decrypt(data, key)
}
