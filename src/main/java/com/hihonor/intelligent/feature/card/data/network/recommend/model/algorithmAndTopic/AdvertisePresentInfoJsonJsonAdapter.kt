/*
 * Converts AdvertisePresentInfoJson to and from a JSON object whose six keys are all strings, so
 * one String? adapter reads and writes every field. fromJson walks the object and matches each key
 * to an index 0 to 5 in options. It clears bit n of a mask for each key n it sees, and skips any
 * unknown key together with its value. If all six keys appeared, it builds the object directly.
 * Otherwise it passes the mask to the reflected defaults constructor, so absent keys fall back to
 * their declared defaults.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertisePresentInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertisePresentInfoJson>() {
    /**
     * The position of each name here is the index selectName returns, and it fixes the mask bit
     * and constructor slot for that field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceName",
            "brandName", "cardName", "previewImg", "brief", "picIconLargeUrl")

    /**
     * Shared by all six fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "serviceName")

    /**
     * Looked up lazily and kept for later reads. The volatile write publishes it across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertisePresentInfoJson>? = null

    /**
     * 46 equals 21 + 24 + 1, the lengths of the prefix, the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AdvertisePresentInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertisePresentInfoJson {
        var serviceName: String? = null
        var brandName: String? = null
        var cardName: String? = null
        var previewImg: String? = null
        var brief: String? = null
        var picIconLargeUrl: String? = null
        // -1 sets all 32 bits, and only the low six are ever cleared, one per known key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    serviceName = stringAdapter.fromJson(reader)
                    // Clearing happens whenever the key is present, whatever its value. A
                    // duplicate key leaves the bit cleared and keeps the later value.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    brandName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    cardName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    previewImg = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    brief = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    picIconLargeUrl = stringAdapter.fromJson(reader)
                    // Bit 5 (value 32) belongs to the last key, picIconLargeUrl.
                    mask0 = mask0 and (32.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared. For example, input holding only
        // serviceName and brief leaves -1 and ~1 and ~16 = 0xffffffee, which is not equal, so the
        // reflective path fills in the other four defaults.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters have defaults, invoke the constructor.
            return AdvertisePresentInfoJson(
                    serviceName = serviceName,
                    brandName = brandName,
                    cardName = cardName,
                    previewImg = previewImg,
                    brief = brief,
                    picIconLargeUrl = picIconLargeUrl
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<AdvertisePresentInfoJson> = this.constructorRef ?:
                AdvertisePresentInfoJson::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments follow the declared field order, then the mask, then a null marker.
        // Reordering or retyping a field in the data class means updating the lookup types above
        // and this list together.
        return localConstructor.newInstance(
            serviceName,
            brandName,
            cardName,
            previewImg,
            brief,
            picIconLargeUrl,
            mask0,
            /*DefaultConstructorMarker*/null
        )
    }

    /**
     * The nullSafe wrapper named in the message is what lets a null reach JSON instead of this
     * exception.
     */
    override fun toJson(writer: JsonWriter, value: AdvertisePresentInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The six keys are always written in the same order as options, each through the shared
        // string adapter.
        writer.beginObject()
        writer.name("serviceName")
        stringAdapter.toJson(writer, value.serviceName)
        writer.name("brandName")
        stringAdapter.toJson(writer, value.brandName)
        writer.name("cardName")
        stringAdapter.toJson(writer, value.cardName)
        writer.name("previewImg")
        stringAdapter.toJson(writer, value.previewImg)
        writer.name("brief")
        stringAdapter.toJson(writer, value.brief)
        writer.name("picIconLargeUrl")
        stringAdapter.toJson(writer, value.picIconLargeUrl)
        writer.endObject()
    }
}
