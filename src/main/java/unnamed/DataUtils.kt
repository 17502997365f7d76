/*
 * Reads and writes the express module's small persisted values through SPUtils: dialog tips text,
 * a pop-tip counter, a banner-shown flag, click-track data and a track state. It also formats
 * today's date as text. The save helpers skip null values, so a null never overwrites a stored
 * entry.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Every value lives in the "pref_express" file. Writes go through globalContext, not the
 * passed Context.
 */
internal object DataUtils {

    fun saveDialogTips(context: Context, data: String?) {
        saveString(context, "key_dialog_tips", data)
    }

    /**
     * A stored null and an empty string both count as having no tips.
     */
    fun hasNoDialogTips(): Boolean {
        val data = SPUtils.getString(globalContext, "pref_express", "key_dialog_tips", null)
        return data.isNullOrEmpty()
    }

    fun clearDialogTips() {
        // Deleting the entry makes hasNoDialogTips read true again.
        deleteKey("key_dialog_tips")
    }

    /**
     * 根据 count 判断是否需要展示 pop
     *
     * @return Boolean
     */
    fun canShowPopTip(): Boolean {
        val count = SPUtils.getInt(globalContext, "pref_express", "key_pop_show_count", 0)
        Logger.d("DataUtils", "canShowPopTip, count=$count")
        // The pop may appear while fewer than 3 shows are recorded.
        return count < 3
    }

    fun savePopShowCount(isShown: Boolean = false) { //更新本地的 count
        // isShown=true jumps straight to 3, so canShowPopTip turns false at once. Otherwise the
        // count rises by one; for example, 2 becomes 3 and the pop stops.
        val countCache = if (isShown) 3 else SPUtils.getInt(globalContext, "pref_express", "key_pop_show_count", 0) + 1
        Logger.d("DataUtils", "savePopShowCount, countCache=$countCache")
        SPUtils.save(globalContext, "pref_express", "key_pop_show_count", countCache)
    }

    /**
     * 是否需要展示banner
     * @return Boolean
     */
    fun shouldShowListBanner(): Boolean {
        // A stored false or a missing flag means the banner still shows, and markListBannerShown
        // turns it off.
        return !SPUtils.getBoolean(globalContext, "pref_express", "key_express_list_banner_show", false)
    }

    fun markListBannerShown() { //标记已展示过banner
        SPUtils.save(globalContext, "pref_express", "key_express_list_banner_show", true)
    }

    /**
     * 保存埋点信息数据
     *
     * @param context Context
     * @param data String?
     */
    fun saveClickTrack(context: Context, data: String?) {
        saveString(context, "key_click_track", data)
    }

    /**
     * 判断埋点信息数据是否为空
     *
     * @return Boolean
     */
    fun isClickTrackEmpty(): Boolean {
        val data = SPUtils.getString(globalContext, "pref_express", "key_click_track", null)
        return data.isNullOrEmpty()
    }

    /**
     * 信息入库
     * @param key String
     * @param data String?
     */
    private fun saveString(context: Context, key: String, data: String?) {
        // A null value is skipped, so any earlier value stays in place.
        data?.let {
            SPUtils.save(globalContext, "pref_express", key, data)
        }
    }

    fun getTrackState(): Int {
        // A missing track state reads as 1.
        return SPUtils.getInt(globalContext, "pref_express", "key_track_state", 1)
    }

    fun saveTrackState(context: Context, trackState: Int) {
        saveInt(context, "key_track_state", trackState)
    }

    /**
     * 信息入库
     * @param key String
     * @param data Int?
     */
    private fun saveInt(context: Context, key: String, data: Int?) {
        data?.let {
            SPUtils.save(globalContext, "pref_express", key, data)
        }
    }

    private fun deleteKey(key: String) {
        SPUtils.delete(globalContext, "pref_express", key)
    }

    @SuppressLint("SimpleDateFormat")
    fun getFormatDataNow(): String? {
        // java.time is available only from API 26, so older devices fall back to SimpleDateFormat
        // with the same yyyy-MM-dd pattern.
        val data: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } else { //如果小于android8 就用旧的写法
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            simpleDateFormat.format(Date())
        }
        AppLogger.debug("getFormatDataNow->data:%s", data)
        return data
    }
}
