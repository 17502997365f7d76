/*
 * Singleton that maps Android user handles to profile serial numbers via UserManager and tracks
 * one current profile id kept in the companion object. Per-handle lookups are cached, and the
 * current id changes through refreshProfileIds, updateProfileId or the setter.
 */
package unnamed

import android.os.UserHandle
import android.os.UserManager
import com.hihonor.servicecore.utils.Logger

class UserInfoCacheManager private constructor() {
    private val handleToProfileId = LinkedHashMap<UserHandle, Int>(8)
    private val profileIdToHandle = LinkedHashMap<Int, UserHandle>(8)

    fun getProfileIdByUserHandle(userHandle: UserHandle?): Int {
        // Only non-null serials are cached. A null handle or missing UserManager yields 0, and the
        // Long serial is narrowed with toInt.
        val userProfileId = userHandle?.let {
            if (handleToProfileId.containsKey(it)) {
                handleToProfileId[it]
            } else {
                MLFrameworkUtils.instance.getUserManager()?.getSerialNumberForUser(it)
                    ?.toInt()
                    ?.also {
                        handleToProfileId[userHandle] = it
                    }
            }
        } ?: 0
        Logger.d("UserInfoCacheManager", "getProfileIdByUserHandle $userHandle -> profileId:$userProfileId")
        return userProfileId
    }

    /**
     * Each cloned profile overwrites the id in turn, so the last one listed wins. With none, the
     * id stays unchanged.
     */
    fun refreshProfileIds() {
        MLFrameworkUtils.instance.getProfiles().filter {
            MLFrameworkUtils.instance.isClonedProfile(it)
        }.map {
            currentProfileId = MLFrameworkUtils.instance.getClonedId(it)
        }
    }

    /**
     * Returns true whenever some id is set, even if iconId was rejected and an earlier value
     * remains.
     */
    fun updateProfileId(iconId: Int): Boolean {
        if (MLFrameworkUtils.instance.isUserCloned(iconId)) {
            currentProfileId = iconId
        }
        return currentProfileId != -10101
    }

    companion object {
        // -10101 means no profile id has been found yet
        private var currentProfileId = -10101


        fun getCurrentProfileId() = currentProfileId
        
        fun setCurrentProfileId(value: Int) {
            currentProfileId = value
        }

        fun getInstance(): UserInfoCacheManager {
            return InstanceHolder.instance
        }
    }

    private object InstanceHolder {
        val instance = UserInfoCacheManager()
    }
}
