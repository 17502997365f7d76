/*
 * Converts AdvertiseCardBaseInfoJson to and from a JSON object with the keys cardId, cardUId,
 * cardSize, serviceId, serviceUId, pState and previewType, using Moshi's Int and String adapters
 * for the values. When reading, fromJson tracks which keys it saw in a bit mask. If all seven keys
 * appear, it calls the plain constructor. Otherwise it passes the mask to a constructor found by
 * reflection, which fills in the declared defaults for the missing keys. That constructor is
 * looked up once and cached in a volatile field that all reads share.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [AdvertiseCardBaseInfoJson]
 */
class AdvertiseCardBaseInfoJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<AdvertiseCardBaseInfoJson>() {
    /**
     * The position of each name is the index that selectName returns, and index n matches mask bit
     * n in fromJson, so reordering this list means changing the masks to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "cardId", "cardUId", "cardSize", "serviceId", "serviceUId", "pState", "previewType")
    /**
     * A single Int adapter serves both cardId and previewType, and the String adapter below serves
     * the other five fields; the name argument only labels errors from the adapter lookup.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "cardId")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "cardUId")

    /**
     * Filled on the first read that lacks a key. If two threads miss the cache at once, each looks
     * the constructor up and stores the same result, so the race costs only an extra lookup.
     */
    @Volatile
    private var constructorRef:
            Constructor<AdvertiseCardBaseInfoJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseCardBaseInfoJson? {
        var cardId: Int? = null
        var cardUId: String? = null
        var cardSize: String? = null
        var serviceId: String? = null
        var serviceUId: String? = null
        var pState: String? = null
        var previewType: Int? = null

        reader.beginObject()
        // All bits start set, meaning every parameter would take its default; each key that is
        // read clears its own bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name does not match any of the seven options, so the name and its whole
                    // value are skipped, which lets the server add keys without breaking parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cardId = intAdapter.fromJson(reader)
                    // The bit is cleared whatever the adapter returns, so a key sent as JSON null
                    // still counts as present and overrides the declared default; a repeated key
                    // overwrites the earlier value.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    cardUId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    cardSize = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    serviceUId = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    pState = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    previewType = intAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // The value 0xffffff80 means bits 0 to 6 are all cleared, so every key was present.
        // Example: JSON with only cardId and previewType gives -1 & ~0x1 & ~0x40 = 0xffffffbe,
        // which fails this test and takes the reflective path.
        if (mask == 0xffffff80.toInt()) {
            return AdvertiseCardBaseInfoJson(
                    cardId,
                    cardUId,
                    cardSize,
                    serviceId,
                    serviceUId,
                    pState,
                    previewType)
        } else {
            // The lookup asks for the seven field types followed by an int mask and a
            // DefaultConstructorMarker. In that constructor form, each set bit makes the matching
            // parameter take its declared default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdvertiseCardBaseInfoJson> =
                    this.constructorRef ?:
                            AdvertiseCardBaseInfoJson::class.java.getDeclaredConstructor(
                                    Int::class.javaObjectType, String::class.java,
                                    String::class.java, String::class.java,
                                    String::class.java, String::class.java,
                                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and the mask decides which of the
            // values passed before it are replaced by defaults.
            return localConstructor.newInstance(
                    cardId,
                    cardUId,
                    cardSize,
                    serviceId,
                    serviceUId,
                    pState,
                    previewType,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseCardBaseInfoJson?) {
        // This adapter does not handle a null object itself, so callers must wrap it with
        // nullSafe() to write one.
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        intAdapter.toJson(writer, value_.cardId)
        writer.name("cardUId")
        stringAdapter.toJson(writer, value_.cardUId)
        writer.name("cardSize")
        // The property read is named size but is written under the key cardSize, the same key that
        // fromJson reads into the cardSize parameter. The pstate property pairs with pState in the
        // same way.
        stringAdapter.toJson(writer, value_.size)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceUId")
        stringAdapter.toJson(writer, value_.serviceUId)
        writer.name("pState")
        stringAdapter.toJson(writer, value_.pstate)
        writer.name("previewType")
        intAdapter.toJson(writer, value_.previewType)
        writer.endObject()
    }

    /**
     * The capacity 47 is 21 characters for "GeneratedJsonAdapter(", 25 for the class name and 1
     * for ")".
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("AdvertiseCardBaseInfoJson").append(')') }
}
