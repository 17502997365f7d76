/*
 * Works out two integers describing the account app's mine feature support, each computed once on
 * first use and then cached by lazy for the rest of the process. Each one first tries a system
 * property override, but only when BuildConfigEx.isSSLSafe1() returns false. Otherwise, or when no
 * usable override is found, it reads the application metadata of the com.hihonor.id package
 * through ContentCardClient's context. Version strings from either source go through parseVersion,
 * which packs four numeric fields into one comparable Int.
 */
package com.hihonor.contentcard.cardbase.uitls

import android.content.pm.PackageManager
import android.os.Bundle
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

object MineVersionUtil {

    const val META_VERSION_1 = 1
    const val META_VERSION_2 = 2

    private const val TAG = "MineVersionUtil"
    private const val META_DATA_MOCK_KEY = "mine.metadata.mockValue"
    private const val FEATURE_MINE_VERSION = "feature_mine_version"
    private const val VALID_VERSION_LENGTH = 4
    private const val OS_MAJOR_COEFFICIENT = 10000000
    private const val OS_SECOND_COEFFICIENT = 1000000
    private const val ITERATION_COEFFICIENT = 1000
    private const val RELEASE_COEFFICIENT = 1
    private const val OS_MAJOR_VERSION_INDEX = 0
    private const val OS_SECOND_VERSION_INDEX = 1
    private const val ITERATION_VERSION_INDEX = 2
    private const val RELEASE_VERSION_INDEX = 3
    private const val PACKAGE_NAME_ACCOUNT = "com.hihonor.id"

    private const val META_DATA_NAME_SUPPORT_SHOW_MINE = "support_show_mine"

    fun parseVersion(version: String?) = if (version == null) {
        0
    } else {
        try {
            val versionList = Regex("\\D+").split(version)
                    .mapNotNull { s -> NumberUtils.toIntSafely(s) }
            if (versionList.size != VALID_VERSION_LENGTH) {
                0
            } else {
                OS_MAJOR_COEFFICIENT * (versionList.getOrNull(OS_MAJOR_VERSION_INDEX) ?: 0) +
                        OS_SECOND_COEFFICIENT * (versionList.getOrNull(OS_SECOND_VERSION_INDEX) ?: 0) +
                        ITERATION_COEFFICIENT * (versionList.getOrNull(ITERATION_VERSION_INDEX) ?: 0) +
                        RELEASE_COEFFICIENT * (versionList.getOrNull(RELEASE_VERSION_INDEX) ?: 0)
            }
        } catch (e: Exception) {
            //捕获版本解析异常
            Logger.e(TAG, "parseVersion error=$e")
            0
        }
    }

    /**
     * A mock property that parses to 0 is ignored and falls through to the metadata, so a result
     * of 0 means neither source yielded a four-part version.
     */
    private val featureMineVersionValue: Int by lazy {
        if (!BuildConfigEx.isSSLSafe1()) {
            //读取mock版本
            val mockVersionProp = try {
                FrameworkUtils.getSystemProperty(FEATURE_MINE_VERSION, null)
            } catch (e: Exception) {
                Logger.d(TAG, "getMineVersion from mock error")
                null
            }
            if (mockVersionProp != null) {
                //读到了mock版本则直接返回
                val mockVersion = parseVersion(mockVersionProp)
                Logger.d(TAG, "getMineVersion mockVersionProp=$mockVersionProp, mockVersion=$mockVersion, from mock")
                if (mockVersion != 0) {
                    return@lazy mockVersion
                }
            }
        }
        // Any lookup failure, such as the account package not being installed, leaves metaData
        // null, so parseVersion returns 0.
        var metaData: Bundle? = null
        try {
            metaData = ContentCardClient.getInstance().context.packageManager
                .getApplicationInfo(PACKAGE_NAME_ACCOUNT, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            Logger.e(TAG, "getMineVersion :${e.message}")
        }
        val metaValue = metaData?.getString(FEATURE_MINE_VERSION, null)
        val mockVersion = parseVersion(metaValue)
        Logger.i(TAG, "getMineVersion metaValue=$metaValue, mockVersion=$mockVersion, from metadata")
        mockVersion
    }

    /**
     * The value is fixed after the first call, so later changes to the property or to the
     * installed account app are not seen until the process restarts.
     */
    fun getFeatureMineVersion(): Int = featureMineVersionValue

    /**
     * Uses the same two-step lookup as the version, but reads the property as an Int with -1 as
     * the not-set sentinel. A mocked value of -1 therefore cannot be forced, while any other
     * value, including 0, wins over the metadata.
     */
    private val mineMetaDataValue: Int by lazy {
        if (!BuildConfigEx.isSSLSafe1()) {
            //读取mock内容
            val mockValue: Int = try {
                FrameworkUtils.getSystemPropertyInt(META_DATA_MOCK_KEY, -1)
            } catch (e: Exception) {
                Logger.d(TAG, "getAccountMetaData from mock error")
                -1
            }
            //不等于-1说明有从系统属性读到
            if (mockValue != -1) {
                Logger.d(TAG, "getAccountMetaData result ->$mockValue, from mock")
                return@lazy mockValue
            }
        }
        var bundle: Bundle? = null
        try {
            bundle = ContentCardClient.getInstance().context.packageManager
                .getApplicationInfo(PACKAGE_NAME_ACCOUNT, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            Logger.e(TAG, "getAccountMetaData :${e.message}")
        }
        // A missing key and a missing bundle both yield 0.
        val v = bundle?.getInt(META_DATA_NAME_SUPPORT_SHOW_MINE, 0) ?: 0
        Logger.i(TAG, "getAccountMetaData result ->$v, from metadata")
        v
    }

    fun getMineMetaData(): Int = mineMetaDataValue
}
