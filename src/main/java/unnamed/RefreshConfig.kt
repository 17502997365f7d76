/*
 * Provides the one-day and three-hour refresh intervals in milliseconds, each computed once per
 * process with a random offset of up to 1800 seconds either way. Both lazy values go through
 * getRefreshTime. Outside SSL-safe builds, a positive system property in seconds or a value saved
 * in the multi-process MMKV store replaces either interval, with no offset.
 */
package unnamed

import android.annotation.SuppressLint

import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.tencent.mmkv.MMKV

import kotlin.random.Random

/**
 * 配置刷新时间
 */
@SuppressLint("NumberDetector", "HardCodeDetector")
internal object RefreshConfig {
    /**
     * 获取刷新间隔，默认是 1天.
     *
     * 为保证用户的随机性，对该配置加了 -1800 到 1800秒 的随机值.
     */
    fun getOneDayTime(): Long {
        return ONE_DAY_MILL
    }

    /**
     * 获取刷新间隔，默认是 3小时.
     *
     * 为保证用户的随机性，对该配置加了 -1800 到 1800秒 的随机值.
     */
    fun getThreeHours(): Long {
        return THREE_HOURS_MILL
    }

    private val ONE_DAY_MILL: Long by lazy {
        getRefreshTime(86400 * 1000)
    }

    private val THREE_HOURS_MILL: Long by lazy {
        getRefreshTime(10800 * 1000)
    }

    @SuppressLint("NumberDetector", "HardCodeDetector")
    private fun getRefreshTime(configuredTimeMill: Long): Long {
        var mockConfiguredTimeMill: Long = -1
        val isTestBox = when {
            // SSL 安全版本不读取测试配置
            BuildConfigEx.isSSLSafe1() -> true
            else -> mockConfiguredTimeMill > 0
        }
        // An empty or non-numeric property makes toLong throw, so the value falls back to the one
        // saved in MMKV; a positive property, e.g. 60 becoming 60,000 ms, is saved for later runs.
        if (!isTestBox) {
            try {
                mockConfiguredTimeMill = FrameworkUtils.getSystemProperty(
                    "hiboard." + "configRefreshTime",
                    ""
                )?.toLong() ?: -1
                // 检测到测试环境，写入MMKV作为测试
                mockConfiguredTimeMill = if (mockConfiguredTimeMill > 0) {
                    mockConfiguredTimeMill * 1000
                } else {
                    -1
                }
            } catch (e: Throwable) {
                mockConfiguredTimeMill = -1
            }

            if (mockConfiguredTimeMill < 0) {
                mockConfiguredTimeMill = MMKV.mmkvWithID("MOCK_DATA", MMKV.MULTI_PROCESS_MODE)
                    .decodeLong("hiboard." + "configRefreshTime", -1)
            } else {
                MMKV.mmkvWithID("MOCK_DATA", MMKV.MULTI_PROCESS_MODE)
                    .encode("hiboard." + "configRefreshTime", mockConfiguredTimeMill)
            }
        }

        return if (mockConfiguredTimeMill < 0) {
            // Example: 86,400,000 ms plus an offset in [-1,800,000, 1,800,000] gives 84,600,000 to
            // 88,200,000 ms, seeded by the current time.
            Math.addExact(configuredTimeMill, Random(System.currentTimeMillis())
                .nextLong(-1800 * 1000L, 1800 * 1000L + 1))
        } else {
            mockConfiguredTimeMill
        }
    }
}
