/*
 * Converts CardInfo to and from JSON with Moshi, using one key per constructor property. Reading
 * stores each known key in a local variable and records in a bitmask which keys appeared. When
 * every key was seen, it calls the primary constructor directly. Otherwise it calls the Kotlin
 * default-argument constructor found by reflection, so absent keys get their declared defaults.
 * Writing emits all sixteen keys in declaration order. The reflected constructor is looked up once
 * and kept in a field shared by all later calls.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardInfo>() {
    /**
     * The position of each key here is the index selectName returns in fromJson. Adding or moving
     * a key means renumbering the when branches and their mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "cardType", "name",
        "introduction", "size", "preViewUri", "cardDeeplink", "widgetPackage", "widgetClass",
        "extras", "versionCode", "minPlatformVersion", "rpkDownloadUrl", "isDefault", "previewType",
        "showUrl")

    /**
     * One String adapter serves all fourteen String properties. The cardId name passed in only
     * labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "cardId")

    /**
     * Asks for the boxed Integer type so the adapter matches the nullable Int? property rather
     * than primitive int.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "cardType")

    /**
     * Resolved from whatever adapter the given Moshi instance supplies for android.net.Uri, at the
     * time this adapter is constructed.
     */
    private val uriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(),
        "preViewUri")

    @Volatile
    private var constructorRef: Constructor<CardInfo>? = null

    override fun fromJson(reader: JsonReader): CardInfo? {
        var cardId: String? = null
        var cardType: Int? = null
        var name: String? = null
        var introduction: String? = null
        var size: String? = null
        var preViewUri: Uri? = null
        var cardDeeplink: String? = null
        var widgetPackage: String? = null
        var widgetClass: String? = null
        var extras: String? = null
        var versionCode: String? = null
        var minPlatformVersion: String? = null
        var rpkDownloadUrl: String? = null
        var isDefault: String? = null
        var previewType: String? = null
        var showUrl: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        // Bits 0 to 15 of mask0 stand for the sixteen properties in declaration order. A key found
        // in the JSON clears its bit even when its value reads as null, so a present null still
        // counts as supplied.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }

                1 -> {
                    cardType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }

                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }

                3 -> {
                    introduction = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }

                4 -> {
                    size = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0010.inv()
                }

                5 -> {
                    preViewUri = uriAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0020.inv()
                }

                6 -> {
                    cardDeeplink = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }

                7 -> {
                    widgetPackage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0080.inv()
                }

                8 -> {
                    widgetClass = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0100.inv()
                }

                9 -> {
                    extras = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0200.inv()
                }

                10 -> {
                    versionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0400.inv()
                }
                11 -> {
                    minPlatformVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0800.inv()
                }
                12 -> {
                    rpkDownloadUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    isDefault = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    previewType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    showUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                -1 -> {
                    // selectName returns -1 without consuming an unrecognised name, so both the
                    // name and its value must be skipped before the loop reads the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all sixteen low bits of -1 leaves 0xffff0000. JSON with every key takes this
        // direct call. JSON with only cardId and name leaves mask0 at 0xfffffffa and falls through
        // to the reflective path.
        if (mask0 == 0xffff0000.toInt()) {
            return CardInfo(
                cardId = cardId,
                cardType = cardType,
                name = name,
                introduction = introduction,
                size = size,
                preViewUri = preViewUri,
                cardDeeplink = cardDeeplink,
                widgetPackage = widgetPackage,
                widgetClass = widgetClass,
                extras = extras,
                versionCode = versionCode,
                minPlatformVersion = minPlatformVersion,
                rpkDownloadUrl = rpkDownloadUrl,
                isDefault = isDefault,
                previewType = previewType,
                showUrl = showUrl
            )
        }

        // The synthetic constructor takes the sixteen properties, then an int whose set bits mark
        // parameters to replace with defaults, then a marker parameter. These types must match the
        // compiled CardInfo exactly, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<CardInfo> = this.constructorRef ?:
        CardInfo::class.java.getDeclaredConstructor(String::class.java, java.lang.Integer::class.java,
            String::class.java, String::class.java, String::class.java, Uri::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // mask0 goes in as the default mask and null fills the marker slot. Values passed for
        // properties whose bits are still set are replaced by the declared defaults.
        return localConstructor.newInstance(cardId, cardType, name, introduction, size, preViewUri,
            cardDeeplink, widgetPackage, widgetClass, extras,
            versionCode, minPlatformVersion, rpkDownloadUrl, isDefault,
            previewType, showUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CardInfo?) {
        // Only a non-null CardInfo can be written; a caller that needs a JSON null has to use the
        // nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All sixteen names are handed to the writer for every value. How a null property appears
        // in the output is decided by the writer and the element adapters.
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("cardType")
        integerAdapter.toJson(writer, value.cardType)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("introduction")
        stringAdapter.toJson(writer, value.introduction)
        writer.name("size")
        stringAdapter.toJson(writer, value.size)
        writer.name("preViewUri")
        uriAdapter.toJson(writer, value.preViewUri)
        writer.name("cardDeeplink")
        stringAdapter.toJson(writer, value.cardDeeplink)
        writer.name("widgetPackage")
        stringAdapter.toJson(writer, value.widgetPackage)
        writer.name("widgetClass")
        stringAdapter.toJson(writer, value.widgetClass)
        writer.name("extras")
        stringAdapter.toJson(writer, value.extras)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value.versionCode)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("rpkDownloadUrl")
        stringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("isDefault")
        stringAdapter.toJson(writer, value.isDefault)
        writer.name("previewType")
        stringAdapter.toJson(writer, value.previewType)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value.showUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 30 is the exact length of the result, GeneratedJsonAdapter(CardInfo): 21
        // characters of prefix, 8 for the class name and 1 for the closing parenthesis.
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("CardInfo").append(')')
        }
    }
}
