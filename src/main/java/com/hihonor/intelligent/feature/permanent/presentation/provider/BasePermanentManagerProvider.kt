/*
 * Abstract ContentProvider base whose only working entry point is call(), which hands every
 * request to the subclass's dispatchCall. The query, insert, update and delete overrides are inert
 * stubs. Subclasses use the shared helpers: one reads sign messages from a bundled JSON asset, one
 * collects the current card list, one builds failure bundles, and one inserts a card and asks the
 * manager to refresh. The card manager is resolved from the container exposed as di. Each helper
 * that touches it uses safe calls, so a null manager just gives empty results or skips the
 * refresh.
 */
package com.hihonor.intelligent.feature.permanent.presentation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.feature.permanent.domain.model.AppSignMessage
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils

import recall.a75
import recall.cf5
import recall.d20
import recall.ef5
import recall.gv2
import recall.lb0
import recall.ld0
import recall.lp
import recall.md0
import recall.nd0

abstract class BasePermanentManagerProvider : ContentProvider(), md0 {
    /**
     * Resolved on first access through DiProviderInitializer, not when the provider is created.
     */
    override val di: ld0 by lazy(DiProviderInitializer)

    /**
     * Nullable; the helpers below must keep using safe calls on it.
     */
    val permanentManager: IPermanentManager? by nd0.b(
        this,
        ef5.d(PermanentManagerToken().superType) as cf5<IPermanentManager>,
        null,
    )

    override fun getType(uri: Uri): String = ""

    override fun insert(uri: Uri, values: ContentValues?): Uri = uri

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        0

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    /**
     * Subclasses decide which method names they handle and what goes into the returned bundle.
     */
    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        return dispatchCall(authority, method, arg, extras)
    }

    abstract fun dispatchCall(authority: String, method: String, arg: String?, extras: Bundle?): Bundle?

    fun loadSignMessages(): List<AppSignMessage> {
        // Any failure in opening, reading or parsing the asset, or a null at any step, gives an
        // empty list instead of an exception.
        return kotlin.runCatching {
            val data = lb0.c().assets?.open("sign_message.json")?.bufferedReader(d20.b)?.use { reader ->
                val jsonData = a75.c(reader)
                MoshiUtils.moshiBuild.d<List<AppSignMessage>>(AppSignMessageListToken().type).fromJson(jsonData)
            }
            data ?: arrayListOf()
        }.getOrDefault(arrayListOf())
    }


    /**
     * 收集已有服务卡片列表
     */
    fun getLocalPermanents(): ArrayList<IPermanent> {
        val allPermanents: ArrayList<IPermanent> = arrayListOf()
        // 服务卡片列表
        val permanents = permanentManager?.permanents()?.value
        // The live list from the manager is preferred; it is copied only when it is present and
        // non-empty.
        if (permanents != null) {
            LogUtils.i("BasePermanentManagerProvider oldPermanents num ${permanents.size}")
            if (permanents.isNotEmpty()) {
                allPermanents.addAll(permanents)
            }
        }

        // Falls back to the manager's locally stored cards only when the live list gave nothing.
        if (allPermanents.isNullOrEmpty()) {
            val daoPermanents = lp.f { permanentManager?.getLocalPermanents() }
            if (!daoPermanents.isNullOrEmpty()) {
                allPermanents.addAll(daoPermanents)
            }
        }
        return allPermanents
    }

    /**
     * Writes the failure under the method name as key: false when isBoolean, otherwise the string
     * "2". It mutates and returns the same bundle.
     */
    fun otherReasonFail(method: String, bundle: Bundle, isBoolean: Boolean = false): Bundle {
        if (isBoolean) {
            bundle.putBoolean(method, false)
        } else {
            bundle.putString(method, "2")
        }
        return bundle
    }

    /**
     * cardIndex is set to insertIndex even when that is -1. The index given to refreshPermanents
     * is 1 for a head insert and 0 for an append; for example, -1 turns [A,B] into [P,A,B] with
     * index 1.
     */
    fun addPermanent(permanents: ArrayList<IPermanent>, insertIndex: Int, permanent: Permanent) {
        LogUtils.i("BasePermanentManagerProvider permanentAddToPermanents index $insertIndex")
        permanent.cardIndex = insertIndex
        var index = 0
        // 下标为-1时插入到列表头部
        if (insertIndex == -1) {
            index = 1
            permanents.add(index - 1, permanent)
        } else {
            permanents.add(permanent)
        }

        // The refresh receives the whole mutated list plus a one-element list holding just the
        // added card.
        gv2.a.c {
            permanentManager?.refreshPermanents(permanents, arrayListOf(permanent), "add", false, index)
        }
    }

    companion object
}
