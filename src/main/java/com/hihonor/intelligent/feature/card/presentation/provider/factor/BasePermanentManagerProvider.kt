/*
 * Base content provider whose only working entry point is call, which hands every authority,
 * method, argument and extras bundle to the subclass's dispatchCall. The query, getType, insert,
 * delete and update overrides return fixed values and never touch stored data. Subclasses also get
 * helpers: one marks a method as failed in a result bundle, one reads the stored permanent cards
 * with their set cards, one loads sign records from assets, and one adds a card at a given index.
 */
package com.hihonor.intelligent.feature.card.presentation.provider.factor

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.AppSignMessage
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.permanent.presentation.provider.AppSignMessageListToken
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.runBlocking
import unnamed.MainThreadUtils
import unnamed.PermanentOperateManager
import unnamed.copyMap

abstract class BasePermanentManagerProvider : ContentProvider() {

    /**
     * Marks [method] as failed in [bundle]: a false boolean when [check] is set, "2" otherwise.
     */
    fun buildResultBundle(method: String, bundle: Bundle, check: Boolean = false): Bundle {
        bundle.apply {
            if (check) {
                putBoolean(method, false)
            } else {
                putString(method, "2")
            }
        }
        return bundle
    }

    fun getPermanentCardAndSetCards(): LinkedHashMap<IPermanent, List<IPermanent>>{
        // runBlocking holds the calling thread until the suspending load completes, so a caller of
        // this method waits for the local read before getting the map.
        val daoPermanentCardAndSetCards = runBlocking {
            PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
        }
        // The map returned keys each permanent card to the list of set cards loaded with it,
        // keeping the order the load produced.
        return daoPermanentCardAndSetCards.copyMap()
    }

    /**
     * The package and signature records of the assets' sign_message.json; a missing asset, a read
     * error or a parse error all give an empty list.
     */
    fun loadSignMessages(): List<AppSignMessage> {
        return kotlin.runCatching {
            context?.assets?.open("sign_message.json")?.bufferedReader(Charsets.UTF_8)?.use { reader ->
                MoshiUtils.fromJson<List<AppSignMessage>>(reader.readText(), AppSignMessageListToken().type)
            } ?: arrayListOf()
        }.getOrDefault(arrayListOf())
    }

    /**
     * Subclasses route each call by method name and return the bundle sent back to the client; a
     * null return passes straight through call.
     */
    abstract fun dispatchCall(
        authority: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle?

    override fun onCreate(): Boolean = true

    /**
     * No cursor is ever produced, so clients must use call to read anything.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Nothing is stored; the incoming uri is returned unchanged, and delete and update below
        // always report zero rows affected.
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        // Every call, whatever its authority or method, is forwarded with its arguments unchanged.
        return dispatchCall(authority, method, arg, extras)
    }

    fun addToPermanents(index: Int, permanent: Permanent, operateType: String, fromSource: String) {
        Logger.i(TAG, "BasePermanentManagerProvider permanentAddToPermanents index $index")
        // The index is written onto the card before the add is launched, so the card and
        // addCardsWithFlush carry the same position; for example, index 3 sets cardIndex to 3 and
        // inserts the single-card list at 3.
        permanent.cardIndex = index
        MainThreadUtils.launchOnMain {
            PermanentOperateManager.getInstance().addCardsWithFlush(mutableListOf(permanent), index, operateType, fromSource)
        }
    }

    companion object {
        private const val TAG = "BasePermanentManagerProvider"
    }
}
