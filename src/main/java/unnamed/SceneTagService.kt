/*
 * Exposes remote content-tag operations as a singleton: init prepares networking and device data,
 * then replays any tag clear the local cache still marks as unfinished. Each request runs through
 * asyncCall, which takes a failure handler first and the request body second, and reports the
 * result to the caller's callback. clearContentTag records success or failure through
 * saveClearFlag, which needs the context kept by init, so init must run first.
 */
package unnamed

import android.content.Context
import com.hihonor.hm.content.tag.bean.BaseResult
import com.hihonor.hm.content.tag.bean.ContentTagsResult
import com.hihonor.hm.content.tag.bean.GetContentTagReq
import java.lang.ref.WeakReference

object SceneTagService {
    private val TAG: String = this::class.java.simpleName
    /**
     * Held weakly so the context can still be collected; once it is gone, saveClearFlag stops
     * recording.
     */
    private var ctxReference: WeakReference<Context>? = null

    private var currentEnv: Environment2 = Environment2.PRO

    val tag: String
        get() = TAG

    @JvmStatic
    fun init(context: Context, env: Environment2) {
        ctxReference = WeakReference(context)
        NetworkManager.getInstance().init(context, env)
        AssetFileReader2.initHonorDevs(context)
        // The uid and the udId/oaid pair are cleared in separate requests, so each gets its own
        // result and stored flag.
        if (!TagCacheUtils.isCleared(context)) {
            TagCacheUtils.loadTags(context)?.let { tags: DeviceIds ->
                if (!tags.uid.isNullOrBlank()) {
                    clearContentTag(DeviceIds(null, null, tags.uid))
                }
                if (!tags.udId.isNullOrBlank()) {
                    clearContentTag(DeviceIds(tags.udId, tags.getOaid(), null))
                }
            }
        }
    }

    private fun saveClearFlag(bindID: DeviceIds, flag: Boolean) {
        // If init never ran or the context was collected, only a warning is logged and the flag is
        // not saved.
        ctxReference?.takeIf { it.get() != null }?.let {
            try {
                TagCacheUtils.saveTags(ctxReference?.get()!!, bindID, flag)
            } catch (e: Exception) {
                AppLogger2.error(TAG, "saveClearFlag failed: $e")
            }
        } ?: run {
            AppLogger2.warn(TAG, "saveClearFlag, ctx is null")
        }
    }

    @JvmStatic
    fun clearContentTag(bindID: DeviceIds, callback: Callback3<BaseResult>? = null) {
        // On failure the flag is saved as false, so the next init retries this clear.
        asyncCall({ it: ErrorInfo ->
            callback?.onFailure(it)
            AppLogger2.info(TAG, "clear tag fail $bindID")
            saveClearFlag(bindID, false)
        }) {
            val result =
                NetworkManager.apiService.clearTags(bindID.udId, bindID.getOaid(), bindID.uid)
            callback?.onSuccess(result)
            AppLogger2.info(TAG, "clear tag success $bindID")
            saveClearFlag(bindID, true)
        }
    }

    @JvmStatic
    fun getContentTag(callback: Callback3<ContentTagsResult>) {
        asyncCall({ it: ErrorInfo -> callback.onFailure(it) }) {
            val result = NetworkManager.apiService.queryTags()
            callback.onSuccess(result)
        }
    }

    @JvmStatic
    fun removeContentTagBinding(bindID: DeviceIds) {
        // Makes no request; it only hands the ids to NetworkManager.
        NetworkManager.getInstance().setBindId(bindID)
    }

    @JvmStatic
    fun updateContentTag(deleteIds: IntArray, callback: Callback3<BaseResult>) {
        asyncCall({ it: ErrorInfo -> callback.onFailure(it) }) {
            val req = GetContentTagReq(deleteIds)
            val result = NetworkManager.apiService.updateTags(req)
            callback.onSuccess(result)
        }
    }
}
