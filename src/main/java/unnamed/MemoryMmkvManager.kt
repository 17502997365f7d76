/*
 * Keeps memory-feature settings in one MMKV store: user keys, shielded materials, the
 * beginner-guide exposure count, the memory-exists flag, privacy and dialog switches, and the
 * not-interested click state. Most values are read from or written to MMKV on every call. The user
 * key list and the guide count are also cached in fields: they are loaded on first read and
 * updated by the setters, so writers must go through this object to keep the cache and the store
 * in step. reset() has to read the two UI states it keeps before it wipes the store.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.model.UserKeys
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV

object MemoryMmkvManager {
    /**
     * Exposes the object itself to Java callers as a static getter, so instance and the object
     * name reach the same state.
     */
    @JvmStatic
    val instance: MemoryMmkvManager
        get() = this


    /**
     * Wipes the user key cache and the whole store but keeps the guide count and the memory-exists
     * flag. Both are read before clearAll; the flag is read from the store, so reading it
     * afterwards would give false. The setters then write them back and refresh the cached fields.
     */
    fun reset() {
        // 保存几个界面状态
        val beginnerGuideExposureNum = getBeginnerGuideNum()
        val isExistMemory = isMemoryExists()

        // 清除缓存
        getUserKeyList().clear()
        MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).clearAll()

        // 恢复状态
        setBeginnerGuideNum(beginnerGuideExposureNum)
        setMemoryExists(isExistMemory)
    }

    /**
     * Clears the cached list in place and removes only the user key entry from the store; all
     * other values stay.
     */
    fun clearUserKeys() {
        getUserKeyList().clear()
        MMKV.mmkvWithID("hiboard_memory").removeValueForKey(MMKV_MEMORY_UKEY_KEY)
    }

    fun getBeginnerGuideCount(): Int {
        return getBeginnerGuideNum()
    }

    fun getMemoryMaterials(): List<String> {
        // Materials are stored as one comma-joined string. Each part is trimmed on read, and a
        // missing key gives an empty list.
        val memoryMaterialStr = MMKV.mmkvWithID("hiboard_memory").getString(MEMORY_MATERIAL_KEY, null)
        return if (memoryMaterialStr != null) {
            memoryMaterialStr.split(",").map { it.trim() }.toMutableList()
        } else {
            mutableListOf()
        }
    }

    fun getUserKey(userId: String?): String? {
        // Compares uId with userId by equality, so a null userId matches an entry whose uId is
        // null; with no match the result is null.
        val result = getUserKeyList().firstOrNull { it.uId == userId }
        if (!BuildConfigEx.isSSLSafe1()) {
            Logger.d(TAG, "My_Memory getUserKey: size = ${getUserKeyList().size}")
        }
        return result?.uKey
    }

    fun getUserKeyList(): MutableList<UserKeys> {
        // An empty cache counts as not loaded, so every call parses the store again until a
        // non-empty list is held. The returned list is the cache itself, so callers that clear it
        // or add to it change what later calls see.
        if (mUserKeyList.isEmpty()) {
            val userKeyListStr = MMKV.mmkvWithID("hiboard_memory").getString(MMKV_MEMORY_UKEY_KEY, null) ?: return mUserKeyList
            val type = Types.newParameterizedType(MutableList::class.java, UserKeys::class.java)
            // A null parse result falls back to a new empty list.
            mUserKeyList = MoshiUtils.fromJson<MutableList<UserKeys>>(userKeyListStr, type) ?: mutableListOf()
            Logger.d(TAG, "My_Memory get userKeyList size:${mUserKeyList.size}")
        }
        return mUserKeyList
    }

    fun isAiPrivacyWindow(): Boolean {
        return MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).decodeBool(MMKV_AI_PRIVACY_KEY, defaultAIPrivacyEnable)
    }

    fun queryMemoryExists(): Boolean? {
        // Reads the store on every call rather than the cached field, and refreshes the field as a
        // side effect; a missing key yields false.
        mIsExistMemory = MMKV.mmkvWithID("hiboard_memory").getBoolean(MMKV_EXIST_MEMORY_KEY, defaultExistMemory)
        Logger.d(TAG, "My_Memory get isExistMemory:${mIsExistMemory}")
        return mIsExistMemory
    }

    fun isMemoryExists(): Boolean {
        return queryMemoryExists() == true
    }

    fun isInUninterestedTime(): Boolean {
        val now = System.currentTimeMillis()
        val clickCount = MMKV.mmkvWithID("hiboard_memory").decodeInt(MEMORY_CARD_UNINTERESTED_CLICK_COUNT_MMKV_KEY, 0)
        val lastClickTime = MMKV.mmkvWithID("hiboard_memory").decodeLong(MEMORY_CARD_UNINTERESTED_TIME_MMKV_KEY, 0L)
        // With no click recorded the stored time is 0, so now is used instead and the difference
        // is 0.
        val finalLastClickTime = if (lastClickTime == 0L) now else lastClickTime
        val diff = now - finalLastClickTime

        Logger.d(TAG, "My_Memory isInUninterestedTime clickCount:$clickCount, clickTime: $lastClickTime, timeDifference: $diff")

        // The window depends on the click count: one click hides the card for 3 days (259,200,000
        // ms), two clicks for 7 days, three or more with no time limit, and zero clicks never.
        // Example: count 1 with the last click 2 days ago gives diff 172,800,000, which is inside
        // the window, so the result is true.
        return when {
            clickCount == 1 && diff <= 3 * 24 * 60 * 60 * 1000L -> true
            clickCount == 2 && diff <= 7 * 24 * 60 * 60 * 1000L -> true
            clickCount > 2 -> true
            else -> false
        }
    }

    fun isMockMemoryValid(): Boolean {
        val mockTime = MMKV.mmkvWithID("hiboard_memory").getLong(MMKV_MOCK_MEMORY, 0L)
        // Valid while the stored time lies in the future, and also when nothing was stored (0).
        return mockTime > System.currentTimeMillis() || mockTime == 0L
    }

    fun isHistoryDeleteDialogSkipped(): Boolean {
        return MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).decodeBool(MMKV_HISTORY_DELETE_DIALOG_SKIP_KEY, defaultHistoryDeleteDialogSkip)
    }

    fun saveMaterialShieldList(materials: List<String>) {
        // Drops only the first entry, and only when there are more than three, so four materials
        // become the last three.
        val materialsList = materials.toMutableList()
        if (materialsList.size > 3) {
            materialsList.removeAt(0)
        }
        val materialsStr = materialsList.joinToString(",")
        Logger.d(TAG, "My_Memory saveMaterialShieldList: %s", materialsStr)
        MMKV.mmkvWithID("hiboard_memory").putString(MEMORY_MATERIAL_KEY, materialsStr)
    }

    fun recordUninterestedClick() {
        // Increments the count and stamps the time together, because isInUninterestedTime reads
        // both.
        val count = MMKV.mmkvWithID("hiboard_memory").decodeInt(MEMORY_CARD_UNINTERESTED_CLICK_COUNT_MMKV_KEY, 0) + 1
        MMKV.mmkvWithID("hiboard_memory").encode(MEMORY_CARD_UNINTERESTED_CLICK_COUNT_MMKV_KEY, count)
        MMKV.mmkvWithID("hiboard_memory").encode(MEMORY_CARD_UNINTERESTED_TIME_MMKV_KEY, System.currentTimeMillis())
    }

    fun saveUserKey(userId: String?, userKey: String?) {
        if (userId.isNullOrEmpty() || userKey.isNullOrEmpty()) {
            Logger.d(TAG, "My_Memory saveUserKey userId or userKey is null")
            return
        }

        // Only one user key is kept: the cache is cleared before the new pair is added, then the
        // whole list is written back as JSON.
        getUserKeyList().clear()
        getUserKeyList().add(UserKeys(uId = userId, uKey = userKey))

        val newParameterizedType = Types.newParameterizedType(MutableList::class.java, UserKeys::class.java)
        val userKeyListStr = toJson(getUserKeyList(), newParameterizedType)
        MMKV.mmkvWithID("hiboard_memory").putString(MMKV_MEMORY_UKEY_KEY, userKeyListStr)
    }

    fun setAiPrivacyWindow(isShow: Boolean) {
        MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).encode(MMKV_AI_PRIVACY_KEY, isShow)
    }

    fun setBeginnerGuideNum(num: Int) {
        // The field is set first because getBeginnerGuideNum returns it when it is non-negative. A
        // negative num makes that call reload the stored count and write it back, so negatives are
        // never stored.
        mBeginnerGuideExposureNum = num
        MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).encode(MMKV_BEGINNER_GUIDE_KEY, getBeginnerGuideNum())
        Logger.d(TAG, "My_Memory set beginnerGuideNum:${mBeginnerGuideExposureNum}")
    }

    fun setMemoryExists(isExist: Boolean?) {
        mIsExistMemory = isExist
        // A null flag is stored as false, while the field keeps null.
        MMKV.mmkvWithID("hiboard_memory").putBoolean(MMKV_EXIST_MEMORY_KEY, isExist == true)
        Logger.d(TAG, "My_Memory set isExistMemory:${mIsExistMemory}")
    }

    fun updateBeginnerGuideNum(num: Int) {
        setBeginnerGuideNum(num)
    }

    fun updateMemoryExists(isExist: Boolean) {
        setMemoryExists(isExist)
    }

    fun setHistoryDeleteDialogSkipped(isSkipped: Boolean) {
        MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).encode(MMKV_HISTORY_DELETE_DIALOG_SKIP_KEY, isSkipped)
    }

    private const val TAG = "MmkvManager"
    private const val MMKV_MEMORY_UKEY_KEY = "memory_list_userKey"
    private const val MEMORY_MATERIAL_KEY = "memoryMaterials"
    private const val MMKV_AI_PRIVACY_KEY = "myAiPrivacyWindwoKey"
    private const val MMKV_EXIST_MEMORY_KEY = "MEMORY_CHARACTERISTIC"
    private const val MEMORY_CARD_UNINTERESTED_CLICK_COUNT_MMKV_KEY = "memory_card_uninterested_click_count"
    private const val MEMORY_CARD_UNINTERESTED_TIME_MMKV_KEY = "memory_card_uninterested_time"
    private const val MMKV_MOCK_MEMORY = "mock_memory_mock"
    private const val MMKV_HISTORY_DELETE_DIALOG_SKIP_KEY = "history_delete_dialog_no_need_show"
    private const val MMKV_BEGINNER_GUIDE_KEY = "beginnerGuideExposureNumKey"
    private const val defaultAIPrivacyEnable = false
    private const val defaultExistMemory = false
    private const val defaultHistoryDeleteDialogSkip = false

    private var mUserKeyList: MutableList<UserKeys> = mutableListOf()
    /**
     * -1 marks the count as not yet loaded from the store.
     */
    private var mBeginnerGuideExposureNum = -1
    /**
     * Null until the flag is read or set.
     */
    private var mIsExistMemory: Boolean? = null

    fun getBeginnerGuideNum(): Int {
        // Loads once, with 0 for a missing key; after that the cached value is reused until a
        // setter changes it.
        if (mBeginnerGuideExposureNum < 0) {
            mBeginnerGuideExposureNum = MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE)
                .decodeInt(MMKV_BEGINNER_GUIDE_KEY, 0)
            Logger.d(TAG, "My_Memory get beginnerGuideNum:$mBeginnerGuideExposureNum")
        }
        return mBeginnerGuideExposureNum
    }
}
