/*
 * Reads and writes RecommendDialogPermanent objects as JSON through Moshi. fromJson matches each
 * key against a fixed name table and decodes its value with one of several delegate adapters built
 * once from the Moshi instance. It records in a bit mask which of the 22 constructor parameters
 * were present, and holds the other seven keys in locals that are copied onto the built object as
 * mutable properties. If every constructor key was read, the plain constructor is called;
 * otherwise a reflective defaults constructor, cached in constructorRef, fills the gaps. toJson
 * writes all 29 keys in table order.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import androidx.databinding.ObservableField
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RecommendDialogPermanentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendDialogPermanent>() {

    @Volatile
    private var constructorRef: Constructor<RecommendDialogPermanent>? = null

    /**
     * Key table whose positions are the indices selectName returns in fromJson. The first 22 keys
     * are constructor parameters tied to mask bits 0–21, and the last seven are properties
     * assigned after construction. Reordering this table shifts every case and every mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId", "serviceId", "type", "serviceKey", "size", "serviceName", "brief", "menus",
        "showPackageName", "showClassName", "showUrl", "versionCode", "rpkDownloadUrl",
        "minPlatformVersion", "name", "pstate", "minVersion", "minAndroidApiLevel",
        "appName", "cardName", "scrollFlag", "previewImg", "cardKey", "distPkgName",
        "index", "isAdvertisementAdd", "isChecked", "isRecommendDialogAdd", "viewId"
    )

    /**
     * Shared by every plain string key, including distPkgName and viewId. The name argument labels
     * the property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardId")
    private val menusAdapter: JsonAdapter<List<RecommendDialogMenus>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RecommendDialogMenus::class.java),
        emptySet(),
        "menus"
    )
    /**
     * Boxed Int adapter, so scrollFlag may decode to null; index uses the primitive Int adapter
     * below.
     */
    private val scrollFlagAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "scrollFlag")
    private val indexAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isAdvertisementAdd")
    /**
     * Decodes isChecked through whatever adapter this Moshi instance supplies for
     * ObservableField<Boolean>.
     */
    private val observableBooleanAdapter: JsonAdapter<ObservableField<Boolean>?> = moshi.adapter(
        Types.newParameterizedType(ObservableField::class.java, Boolean::class.javaObjectType),
        emptySet(),
        "isChecked"
    )
    /**
     * Separate adapter for cardKey, whose JSON null is rejected in fromJson.
     */
    private val cardKeyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardKey")

    override fun fromJson(reader: JsonReader): RecommendDialogPermanent {
        // One bit per constructor parameter; a cleared bit means the value was read
        var mask = -1
        var cardId: String? = null
        var serviceId: String? = null
        var type: String? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var menus: List<RecommendDialogMenus>? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        var rpkDownloadUrl: String? = null
        var minPlatformVersion: String? = null
        var name: String? = null
        var pstate: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var appName: String? = null
        var cardName: String? = null
        var scrollFlag: Int? = null
        var previewImg: String? = null
        var cardKey: String? = null
        var distPkgName: String? = null
        // distPkgName and viewId are nullable properties, so a flag tells an explicit JSON null
        // apart from an absent key. Only a key that is present overwrites the object's default.
        var distPkgNameSet = false
        // Non-null properties are held in nullable locals, where null means the key was absent and
        // the constructed default is kept.
        var index: Int? = null
        var isAdvertisementAdd: Boolean? = null
        var isChecked: ObservableField<Boolean>? = null
        var isRecommendDialogAdd: Boolean? = null
        var viewId: String? = null
        var viewIdSet = false

        reader.beginObject()
        // Consumes every name/value pair. Unknown keys are skipped together with their value, so
        // the reader stays aligned on the next name.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Reading a constructor parameter clears its bit even when the value is JSON null,
                // so an explicit null replaces the default. Example: an object holding only cardId
                // leaves mask at 0xFFFFFFFE, with bits 1–21 still set.
                0 -> { cardId = stringAdapter.fromJson(reader); mask = mask and (1 shl 0).inv() }
                1 -> { serviceId = stringAdapter.fromJson(reader); mask = mask and (1 shl 1).inv() }
                2 -> { type = stringAdapter.fromJson(reader); mask = mask and (1 shl 2).inv() }
                3 -> { serviceKey = stringAdapter.fromJson(reader); mask = mask and (1 shl 3).inv() }
                4 -> { size = stringAdapter.fromJson(reader); mask = mask and (1 shl 4).inv() }
                5 -> { serviceName = stringAdapter.fromJson(reader); mask = mask and (1 shl 5).inv() }
                6 -> { brief = stringAdapter.fromJson(reader); mask = mask and (1 shl 6).inv() }
                7 -> { menus = menusAdapter.fromJson(reader); mask = mask and (1 shl 7).inv() }
                8 -> { showPackageName = stringAdapter.fromJson(reader); mask = mask and (1 shl 8).inv() }
                9 -> { showClassName = stringAdapter.fromJson(reader); mask = mask and (1 shl 9).inv() }
                10 -> { showUrl = stringAdapter.fromJson(reader); mask = mask and (1 shl 10).inv() }
                11 -> { versionCode = stringAdapter.fromJson(reader); mask = mask and (1 shl 11).inv() }
                12 -> { rpkDownloadUrl = stringAdapter.fromJson(reader); mask = mask and (1 shl 12).inv() }
                13 -> { minPlatformVersion = stringAdapter.fromJson(reader); mask = mask and (1 shl 13).inv() }
                14 -> { name = stringAdapter.fromJson(reader); mask = mask and (1 shl 14).inv() }
                15 -> { pstate = stringAdapter.fromJson(reader); mask = mask and (1 shl 15).inv() }
                16 -> { minVersion = stringAdapter.fromJson(reader); mask = mask and (1 shl 16).inv() }
                17 -> { minAndroidApiLevel = stringAdapter.fromJson(reader); mask = mask and (1 shl 17).inv() }
                18 -> { appName = stringAdapter.fromJson(reader); mask = mask and (1 shl 18).inv() }
                19 -> { cardName = stringAdapter.fromJson(reader); mask = mask and (1 shl 19).inv() }
                20 -> { scrollFlag = scrollFlagAdapter.fromJson(reader); mask = mask and (1 shl 20).inv() }
                21 -> { previewImg = stringAdapter.fromJson(reader); mask = mask and (1 shl 21).inv() }
                // cardKey is outside the constructor and the mask. A JSON null fails at once
                // through Util.unexpectedNull, which names the property and the reader position.
                22 -> cardKey = cardKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardKey", "cardKey", reader)
                // A null distPkgName is accepted and still marks the key as set.
                23 -> { distPkgName = stringAdapter.fromJson(reader); distPkgNameSet = true }
                // The same null rule as cardKey applies to index, isAdvertisementAdd, isChecked
                // and isRecommendDialogAdd.
                24 -> index = indexAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
                25 -> isAdvertisementAdd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAdvertisementAdd", "isAdvertisementAdd", reader)
                26 -> isChecked = observableBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked", "isChecked", reader)
                27 -> isRecommendDialogAdd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRecommendDialogAdd", "isRecommendDialogAdd", reader)
                28 -> { viewId = stringAdapter.fromJson(reader); viewIdSet = true }
            }
        }
        reader.endObject()

        // 0xffc00000 has bits 22–31 set and bits 0–21 clear. Because fromJson never clears bits
        // 22–31, this value is reached only when all 22 constructor keys were read, and then the
        // ordinary constructor is called without reflection.
        val permanent = if (mask == 0xffc00000.toInt()) {
            RecommendDialogPermanent(
                cardId = cardId,
                serviceId = serviceId,
                type = type,
                serviceKey = serviceKey,
                size = size,
                serviceName = serviceName,
                brief = brief,
                menus = menus,
                showPackageName = showPackageName,
                showClassName = showClassName,
                showUrl = showUrl,
                versionCode = versionCode,
                rpkDownloadUrl = rpkDownloadUrl,
                minPlatformVersion = minPlatformVersion,
                name = name,
                pstate = pstate,
                minVersion = minVersion,
                minAndroidApiLevel = minAndroidApiLevel,
                appName = appName,
                cardName = cardName,
                scrollFlag = scrollFlag,
                previewImg = previewImg
            )
        } else {
            // Parameters not read take their defaults through the synthetic defaults constructor
            val localConstructor = constructorRef ?: RecommendDialogPermanent::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask goes in the int slot after the 22 arguments, and the trailing null fills
            // the marker slot. Each bit still set in 0–21 makes the constructor use that
            // parameter's default instead of the null passed. The parameter types looked up above
            // must match the constructor's order exactly, or getDeclaredConstructor throws
            // NoSuchMethodException.
            localConstructor.newInstance(
                cardId, serviceId, type, serviceKey, size, serviceName, brief, menus,
                showPackageName, showClassName, showUrl, versionCode, rpkDownloadUrl,
                minPlatformVersion, name, pstate, minVersion, minAndroidApiLevel,
                appName, cardName, scrollFlag, previewImg, mask, null
            )
        }
        // Properties outside the constructor are applied last, so they override what construction
        // set. The elvis keeps the existing value for absent keys, while the Set flags allow
        // distPkgName and viewId to be cleared to null.
        return permanent.apply {
            this.cardKey = cardKey ?: this.cardKey
            if (distPkgNameSet) this.distPkgName = distPkgName
            this.index = index ?: this.index
            this.isAdvertisementAdd = isAdvertisementAdd ?: this.isAdvertisementAdd
            this.isChecked = isChecked ?: this.isChecked
            this.isRecommendDialogAdd = isRecommendDialogAdd ?: this.isRecommendDialogAdd
            if (viewIdSet) this.viewId = viewId
        }
    }

    /**
     * Rejects a null value instead of writing JSON null; callers that need null must wrap this
     * adapter with nullSafe(). Otherwise each property is written under its key, in the same order
     * as the options table.
     */
    override fun toJson(writer: JsonWriter, value: RecommendDialogPermanent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId"); stringAdapter.toJson(writer, value.cardId)
        writer.name("serviceId"); stringAdapter.toJson(writer, value.serviceId)
        writer.name("type"); stringAdapter.toJson(writer, value.type)
        writer.name("serviceKey"); stringAdapter.toJson(writer, value.serviceKey)
        writer.name("size"); stringAdapter.toJson(writer, value.size)
        writer.name("serviceName"); stringAdapter.toJson(writer, value.serviceName)
        writer.name("brief"); stringAdapter.toJson(writer, value.brief)
        writer.name("menus"); menusAdapter.toJson(writer, value.menus)
        writer.name("showPackageName"); stringAdapter.toJson(writer, value.showPackageName)
        writer.name("showClassName"); stringAdapter.toJson(writer, value.showClassName)
        writer.name("showUrl"); stringAdapter.toJson(writer, value.showUrl)
        writer.name("versionCode"); stringAdapter.toJson(writer, value.versionCode)
        writer.name("rpkDownloadUrl"); stringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("minPlatformVersion"); stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("pstate"); stringAdapter.toJson(writer, value.pstate)
        writer.name("minVersion"); stringAdapter.toJson(writer, value.minVersion)
        writer.name("minAndroidApiLevel"); stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("appName"); stringAdapter.toJson(writer, value.appName)
        writer.name("cardName"); stringAdapter.toJson(writer, value.cardName)
        writer.name("scrollFlag"); scrollFlagAdapter.toJson(writer, value.scrollFlag)
        writer.name("previewImg"); stringAdapter.toJson(writer, value.previewImg)
        writer.name("cardKey"); cardKeyAdapter.toJson(writer, value.cardKey)
        writer.name("distPkgName"); stringAdapter.toJson(writer, value.distPkgName)
        writer.name("index"); indexAdapter.toJson(writer, value.index)
        writer.name("isAdvertisementAdd"); booleanAdapter.toJson(writer, value.isAdvertisementAdd)
        writer.name("isChecked"); observableBooleanAdapter.toJson(writer, value.isChecked)
        writer.name("isRecommendDialogAdd"); booleanAdapter.toJson(writer, value.isRecommendDialogAdd)
        writer.name("viewId"); stringAdapter.toJson(writer, value.viewId)
        writer.endObject()
    }

    /**
     * 46 is only the builder's initial capacity. The result is a fixed label naming the adapted
     * type.
     */
    override fun toString(): String = StringBuilder(46).append("GeneratedJsonAdapter(").append("RecommendDialogPermanent").append(')').toString()
}
