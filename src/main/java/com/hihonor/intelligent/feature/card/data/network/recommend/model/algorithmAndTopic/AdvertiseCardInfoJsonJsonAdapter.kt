/*
 * Converts AdvertiseCardInfoJson to and from a JSON object whose five keys each hold a nested
 * object, and it hands each value to the adapter Moshi resolves for that nested type. fromJson
 * clears one mask bit for each key it reads. If all five keys are present, it uses the plain
 * constructor. If any is absent, it uses a reflectively found constructor that takes the mask and
 * applies the declared defaults for the absent keys. toJson writes all five keys in a fixed order
 * through the same nested adapters.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [AdvertiseCardInfoJson]
 */
class AdvertiseCardInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseCardInfoJson>() {

    /**
     * These five adapters are resolved once when this adapter is built and then reused on every
     * call; reading and writing a nested object goes entirely through them.
     */
    private val cardBaseInfoAdapter: JsonAdapter<AdvertiseCardBaseInfoJson?> =
        moshi.adapter<AdvertiseCardBaseInfoJson?>(
        AdvertiseCardBaseInfoJson::class.java, emptySet(), "cardBaseInfo")

    private val belongAppInfoAdapter: JsonAdapter<AdvertiseBelongAppInfoJson?> =
        moshi.adapter<AdvertiseBelongAppInfoJson?>(
        AdvertiseBelongAppInfoJson::class.java, emptySet(), "belongAppInfo")

    private val presentInfoAdapter: JsonAdapter<AdvertisePresentInfoJson?> =
        moshi.adapter<AdvertisePresentInfoJson?>(
        AdvertisePresentInfoJson::class.java, emptySet(), "presentInfo")

    private val cardParamAdapter: JsonAdapter<AdvertiseCardParamJson?> =
        moshi.adapter<AdvertiseCardParamJson?>(
        AdvertiseCardParamJson::class.java, emptySet(), "cardParam")

    private val cardMenuInfoAdapter: JsonAdapter<AdvertiseCardMenuJson?> =
        moshi.adapter<AdvertiseCardMenuJson?>(
        AdvertiseCardMenuJson::class.java, emptySet(), "cardMenuInfo")

    /**
     * The index of each name in this list equals the mask bit cleared for it in fromJson, from
     * cardBaseInfo at bit 0 to cardMenuInfo at bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardBaseInfo", "belongAppInfo",
            "presentInfo", "cardParam", "cardMenuInfo")

    @Volatile
    private var constructorRef:
            Constructor<AdvertiseCardInfoJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseCardInfoJson? {
        var cardBaseInfo: AdvertiseCardBaseInfoJson? = null
        var belongAppInfo: AdvertiseBelongAppInfoJson? = null
        var presentInfo: AdvertisePresentInfoJson? = null
        var cardParam: AdvertiseCardParamJson? = null
        var cardMenuInfo: AdvertiseCardMenuJson? = null

        reader.beginObject()
        // Starting at -1 sets every bit, so a parameter keeps its default unless its key is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are skipped with their whole value, including any nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cardBaseInfo = cardBaseInfoAdapter.fromJson(reader)
                    // The unsigned 64-bit literal keeps only its low 32 bits when converted with
                    // toInt, so this clears bit 0 exactly as 0xfffffffe would. A key sent as null
                    // still clears its bit and so overrides the default.
                    mask = mask and 0xfffffffffffffffeu.toInt()
                }
                1 -> {
                    belongAppInfo = belongAppInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffffffffffdu.toInt()
                }
                2 -> {
                    presentInfo = presentInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffffffffffbu.toInt()
                }
                3 -> {
                    cardParam = cardParamAdapter.fromJson(reader)
                    mask = mask and 0xfffffffffffffff7u.toInt()
                }
                4 -> {
                    cardMenuInfo = cardMenuInfoAdapter.fromJson(reader)
                    mask = mask and 0xffffffffffffffefu.toInt()
                }
            }
        }
        reader.endObject()
        // The value 0xffffffe0 has bits 0 to 4 cleared. Example: if only cardBaseInfo and
        // cardParam arrive, the mask is -1 & ~0x1 & ~0x8 = 0xfffffff6, so the reflective
        // constructor runs with bits 1, 2 and 4 still set.
        if (mask == 0xffffffe0u.toInt()) {
            return AdvertiseCardInfoJson(
                    cardBaseInfo,
                    belongAppInfo,
                    presentInfo,
                    cardParam,
                    cardMenuInfo)
        } else {
            // The constructor is cached in the volatile field after the first lookup. Its
            // parameter list must match the five field types followed by the int mask and the
            // DefaultConstructorMarker, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdvertiseCardInfoJson> =
                    this.constructorRef ?:
                            AdvertiseCardInfoJson::class.java.getDeclaredConstructor(
                                    AdvertiseCardBaseInfoJson::class.java,
                                    AdvertiseBelongAppInfoJson::class.java,
                                    AdvertisePresentInfoJson::class.java,
                                    AdvertiseCardParamJson::class.java,
                                    AdvertiseCardMenuJson::class.java, Int::class.javaPrimitiveType,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The bits still set in the mask mark the parameters that receive their declared
            // defaults instead of the null locals passed here.
            return localConstructor.newInstance(
                    cardBaseInfo,
                    belongAppInfo,
                    presentInfo,
                    cardParam,
                    cardMenuInfo,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseCardInfoJson?) {
        // Because a null root value is rejected, callers must use nullSafe() when writing a
        // nullable value.
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written in the order of the options list, whatever the property
        // values are.
        writer.beginObject()
        writer.name("cardBaseInfo")
        cardBaseInfoAdapter.toJson(writer, value_.cardBaseInfo)
        writer.name("belongAppInfo")
        belongAppInfoAdapter.toJson(writer, value_.belongAppInfo)
        writer.name("presentInfo")
        presentInfoAdapter.toJson(writer, value_.presentInfo)
        writer.name("cardParam")
        cardParamAdapter.toJson(writer, value_.cardParam)
        writer.name("cardMenuInfo")
        cardMenuInfoAdapter.toJson(writer, value_.cardMenuInfo)
        writer.endObject()
    }

    /**
     * The capacity 43 is 21 characters for "GeneratedJsonAdapter(", 21 for the class name and 1
     * for ")".
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AdvertiseCardInfoJson").append(')') }
}
