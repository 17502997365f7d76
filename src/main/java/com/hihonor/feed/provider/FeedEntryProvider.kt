/*
 * Answers cross-app call() requests about feed interest tags and about whether a feed card should
 * be shown. Each request must first pass a package check against the whitelist map and then a
 * signature check against that package's list of allowed signatures; any failure returns
 * is_show=false. Requests that pass are dispatched by method name to one of three actions: read
 * the stored interest tags, merge the caller's tag selections into the database, or decide card
 * visibility from privacy, account and mode state. The merge runs on a background coroutine and
 * then posts the selected tags across processes on the event bus. The query, insert, delete and
 * update overrides do no work.
 */
package com.hihonor.feed.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AccountFacade
import unnamed.HiboardFeedApi
import unnamed.InterestTagDao
import unnamed.SignWhitelist
import unnamed.SignatureResolver
import unnamed.SystemUiHelper

class FeedEntryProvider : ContentProvider() {
    /**
     * Gets a single pattern, AUTHORITY/FEED_APPS with match code 1, when onCreate runs.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Taken from the database singleton on first access, so creating the provider does not open
     * the database; every DAO call goes through the dao getter below.
     */
    private val daoLazy by lazy { HiFeedDatabase.getInstance().feedRuleDao() }

    @SuppressLint("LogDetector")
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // callingPackage names the app making this binder call and can be null, which the next
        // check treats as a rejection.
        val pkgName = callingPackage
        // 名单校验
        Logger.i(FEED_PROVIDER_TAG, "pkgName is $pkgName")
        // One result bundle is built per call; every rejection before dispatch returns it with
        // is_show=false and no bundle code.
        val bundle = Bundle()
        if (pkgName.isNullOrBlank()) {
            Logger.i(FEED_PROVIDER_TAG, "pkgName is null key_result = false")
            bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
            return bundle
        }
        // Keys are permitted package names; each value holds that package's allowed signatures
        // joined by "|", which isSignValid reads again.
        val pkgSet: Map<String, String> = SignWhitelist.whitelist
        if (!pkgSet.containsKey(pkgName)) {
            Logger.i(FEED_PROVIDER_TAG, "pkgName is not pass key_result = false")
            bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
            return bundle
        }
        // 签名校验
        val callerSign = getCallerSign(pkgName)
        // A blank result means the resolver gave no signature for this package, so the call stops
        // before any whitelist comparison.
        if (callerSign.isNullOrBlank()) {
            Logger.i(FEED_PROVIDER_TAG, "sign is null key_result = false")
            bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
            return bundle
        }
        // Passes only when the resolved signature equals one whole entry of this package's
        // signature list.
        if (!isSignValid(pkgName, callerSign)) {
            Logger.i(FEED_PROVIDER_TAG, "sign is not pass key_result = false")
            bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
            return bundle
        }
        // Unknown method names get code 201 and is_show=false, while the query and update methods
        // report code 200.
        when (method) {
            METHOD_LOCAL_INTEREST_LABEL -> {
                // Each method locks on its own name constant, so concurrent calls to the same
                // method run one at a time while different methods can overlap.
                synchronized(METHOD_LOCAL_INTEREST_LABEL) {
                    bundle.putString(KEY_BUNDLE_CODE, BUNDLE_CODE_SUCCESS)
                    return getLocalLabelData(bundle)
                }
            }
            METHOD_UPDATE_INTEREST_LABEL -> {
                // Without privacy consent the update returns the empty bundle, with no code and no
                // is_show key, and nothing is written.
                val isAgree = SystemUiHelper.isPrivacySigned()
                Logger.d(FEED_PROVIDER_TAG, "isAgree:$isAgree")
                if (!isAgree) {
                    return bundle
                }
                synchronized(METHOD_UPDATE_INTEREST_LABEL) {
                    bundle.putString(KEY_BUNDLE_CODE, BUNDLE_CODE_SUCCESS)
                    // Code 200 is reported even when extras are null, and before the database work
                    // finishes, because updateLabelData only starts a coroutine.
                    if (extras != null) {
                        updateLabelData(extras)
                    }
                    return bundle
                }
            }
            METHOD_IS_SHOW_FEED_CARD -> {
                synchronized(METHOD_IS_SHOW_FEED_CARD) {
                    return putIsShowFeedCard(bundle)
                }
            }
            else -> {
                bundle.putString(KEY_BUNDLE_CODE, BUNDLE_CODE_FAIL)
                bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
                return bundle
            }
        }
    }

    /**
     * 更新兴趣标签数据
     * @param bundle 传递的包含兴趣标签数据的 Bundle 对象
     * @return 未修改的 Bundle 对象
     */
    private fun updateLabelData(bundle: Bundle): Bundle {
        try {
            val localInterestTags =
                bundle.getSerializable(KEY_BUNDLE_RESULT) as? List<InterestTag>
            localInterestTags?.let {
                updateInterestTagSelectedState(it)
            }
        } catch (e: Exception) {
            Logger.e(FEED_PROVIDER_TAG, "updateLabelData error:${e.message}")
        }
        // call() ignores this return value.
        return bundle
    }

    /**
     * Sets is_show to true only when privacy is signed, the account is not restricted, and neither
     * elder mode nor child-mode restriction is on; the checks run in that order and the first
     * failure stores false.
     */
    private fun putIsShowFeedCard(bundle: Bundle): Bundle {
        // 同意隐私
        val signStatus = SystemUiHelper.isPrivacySigned()
        if (!signStatus) {
            Logger.i(FEED_PROVIDER_TAG, "signStatus is false")
            bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
        } else {
            // 登录账号
            if (AccountFacade.isRestricted()) {
                Logger.i(FEED_PROVIDER_TAG, "account is not pass  key_result = false")
                bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
            } else {
                // 非儿童和非care
                if (AccountFacade.isElderMode() || HiboardFeedApi.isChildModeRestricted(context)) {
                    Logger.i(FEED_PROVIDER_TAG, "child or health key_result = false")
                    bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, false)
                } else {
                    Logger.i(FEED_PROVIDER_TAG, "call--> key_result = true")
                    bundle.putBoolean(KEY_SHOW_FEED_CARD_RESULT, true)// 显示卡片
                }
            }
        }
        return bundle
    }

    private fun getLocalLabelData(bundle: Bundle): Bundle {
        // runBlocking holds the binder thread until the DAO read completes, so the caller receives
        // the tags within the same call.
        return runBlocking {
            val localInterestTagList = getLocalInterestLabelData()
            // An empty list, including one produced by a read error, leaves the result key absent
            // instead of storing an empty list.
            if (localInterestTagList.isNotEmpty()) {
                bundle.putSerializable(
                    KEY_BUNDLE_RESULT,
                    localInterestTagList as Serializable
                )
            }
            return@runBlocking bundle
        }
    }

    /**
     * 获取本地兴趣标签数据
     */
    private suspend fun getLocalInterestLabelData(): List<InterestTag> =
        try {
            // A null from the DAO and any exception both become an empty list, so callers never
            // receive null.
            dao.getAllInterestTags() ?: emptyList()
        } catch (e: Exception) {
            Logger.i(FEED_PROVIDER_TAG, "localInterestTagList error ${e.message}")
            emptyList()
        }

    /**
     * 白名单校验
     */
    private fun isSignValid(pkgName: String?, callerSign: String?): Boolean {
        if (pkgName.isNullOrBlank()) {
            return false
        }

        if (callerSign.isNullOrBlank()) {
            return false
        }

        // Example: a whitelist value "aa|bb" splits into [aa, bb], so signature bb passes and b
        // does not, because contains compares whole entries.
        val signWhiteLists =
            SignWhitelist.whitelist[pkgName]?.split(SIGN_LIST_SPLIT)
        if (signWhiteLists.isNullOrEmpty()) {
            return false
        }
        Logger.d("callerSign : $callerSign")
        return signWhiteLists.contains(callerSign)
    }

    /**
     * 调用方签名
     */
    private fun getCallerSign(pkgName: String?): String? {
        if (pkgName.isNullOrBlank()) {
            return null
        }
        // Looks up the signature through the global service-core context, not through this
        // provider's own context.
        return SignatureResolver.resolveSign(getServiceCoreGlobalContext(), pkgName)
    }

    override fun onCreate(): Boolean {
        // Returning true afterwards tells the system the provider loaded.
        uriMatcher.addURI(
            AUTHORITY,
            FEED_APPS,
            1
        )
        Logger.d("$FEED_PROVIDER_TAG :  onCreate")
        return true
    }

    /**
     * 不支持外部调用
     */
    override fun getType(uri: Uri): String = ""

    /**
     * 不支持外部调用
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    /**
     * 不支持外部调用
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = uri

    /**
     * 不支持外部调用
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    /**
     * 不支持外部调用
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    /**
     * 刷新本地兴趣标签
     */
    private fun refreshLocalInterestTag() {
        // Each call creates a new scope on the Default dispatcher that is not cancelled with the
        // provider, so the work outlives the binder call.
        CoroutineScope(Dispatchers.Default).launch {
            val interestTags = interestTags()
            // Posts only the tags the DAO reports as selected, delivered to listeners in other
            // processes as well; if the read fails, an empty list is posted.
            LiveEventBus.get<List<InterestTag>>(INTEREST_TAGS_SELECTED_EVENT)
                .postAcrossProcess(interestTags)
        }
    }

    /**
     * 更新兴趣标签选择状态
     */

    private fun updateInterestTagSelectedState(interestTags: List<InterestTag>) {
        CoroutineScope(Dispatchers.Default).launch {
            val localInterestTagList = getLocalInterestLabelData()
            // When the local table is empty, the incoming list replaces it wholesale, and the
            // early return skips refreshLocalInterestTag, so no event is posted.
            if (localInterestTagList.isNullOrEmpty()) {
                dao.clearInterestTags()
                dao.insertInterestTags(interestTags)
                return@launch
            }
            // Otherwise, for each stored tag that equals one in the incoming list, the matching
            // incoming tag's isSelected is written by tagKey when it differs; incoming tags with
            // no stored match are not inserted.
            localInterestTagList.forEach { localTag ->
                if (interestTags.contains(localTag)) {
                    // 获取对应 InterestTag
                    val selectedTag = interestTags.getOrNull(interestTags.indexOf(localTag))
                    // 判断选中状态是否不同，不同则更新
                    if (localTag.isSelected != selectedTag?.isSelected) {
                        // 调用 Dao 接口更新
                        localTag.tagKey?.let {
                            // A null selectedTag counts as unselected through the == true
                            // comparison, and stored tags without a tagKey are skipped.
                            dao.updateInterestTagSelection(it, selectedTag?.isSelected == true)
                        }
                    }
                }
            }
            // Runs after every update in this coroutine, so the posted list reflects the merged
            // selections.
            refreshLocalInterestTag()
        }
    }

    /**
     * 兴趣标签
     *
     */
    private val dao: InterestTagDao
        get() = daoLazy

    /**
     * 兴趣标签
     *
     */
    private suspend fun interestTags(): List<InterestTag> {
        return try {
            // Asks the DAO for tags whose selection is true; a null result or an exception gives
            // an empty list.
            dao.getSelectedInterestTags(true) ?: emptyList()
        } catch (e: Exception) {
            Logger.i(FEED_PROVIDER_TAG, "interestTags error ${e.message}")
            emptyList()
        }
    }

    /**
     * The method names and bundle keys form the contract with calling apps, and the bundle codes
     * are strings rather than numbers.
     */
    companion object {
        private const val FEED_PROVIDER_TAG = "FeedEntryProvider"
        private const val KEY_SHOW_FEED_CARD_RESULT = "is_show"
        private const val KEY_BUNDLE_CODE = "bundle_code_key"
        private const val KEY_BUNDLE_RESULT = "bundle_result_key"
        private const val BUNDLE_CODE_SUCCESS = "200"
        private const val BUNDLE_CODE_FAIL = "201"
        private const val METHOD_LOCAL_INTEREST_LABEL = "query_interest_label_tags_v1"
        private const val METHOD_UPDATE_INTEREST_LABEL = "update_interest_label_tags_v1"
        private const val METHOD_IS_SHOW_FEED_CARD = "is_show_feed_card"
        /**
         * Kotlin's split(String) treats this separator as literal text, not as a regex, so "|"
         * needs no escaping.
         */
        private const val SIGN_LIST_SPLIT = "|"
        private const val AUTHORITY = "content://com.hihonor.hifeed.provider.feed_entry"
        private const val FEED_APPS = "feed_apps"
        private const val INTEREST_TAGS_SELECTED_EVENT = "INTEREST_TAGS_SELECTED_EVENT"
    }
}
