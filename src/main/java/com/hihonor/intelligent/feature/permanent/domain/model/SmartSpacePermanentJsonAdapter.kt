/*
 * Maps a SmartSpacePermanent to and from a JSON object with fifteen named fields, using Moshi.
 * fromJson reads the fields in any order into local slots and records each name it saw in a bit
 * mask. If all fifteen fields were seen, it calls the primary constructor. Otherwise it builds the
 * object through a constructor that takes the mask, which it looks up by reflection once and then
 * caches. toJson writes all fifteen fields in a fixed order through the same per-type adapters.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmartSpacePermanentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SmartSpacePermanent>() {
    @Volatile
    private var constructorRef: Constructor<SmartSpacePermanent>? = null

    /**
     * The position of each name here is the index selectName returns. Each index picks a when
     * branch in fromJson and the mask bit 1 shl index, so reordering this list means changing
     * both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "createTime",
            "label",
            "cardType",
            "cardSize",
            "widgetPackageName",
            "widgetClassName",
            "jsUrl",
            "serviceKey",
            "operateDesc",
            "cardKey",
            "distPkgName",
            "viewId",
            "index",
            "isRecommendDialogAdd",
            "isAdvertisementAdd",
        )

    /**
     * Uses the boxed Long type, so createTime can hold a JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "createTime",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "label",
        )

    /**
     * Used only for cardKey, whose Kotlin type is non-null; a null result from this adapter is
     * rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cardKey",
        )

    /**
     * Uses the primitive int type for index, and fromJson rejects a null result.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "index",
        )

    /**
     * Shared by isRecommendDialogAdd and isAdvertisementAdd; a null result for either flag is
     * rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isRecommendDialogAdd",
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(SmartSpacePermanent)"
    }

    /**
     * Throws if the next token is not an object, and fails through Util.unexpectedNull if cardKey,
     * index or either flag is JSON null. Keys that are not in options are skipped, so extra fields
     * in the input are tolerated.
     */
    override fun fromJson(reader: JsonReader): SmartSpacePermanent {
        reader.beginObject()
        var value0: Long? = null
        var value1: String? = null
        var value2: String? = null
        var value3: String? = null
        var value4: String? = null
        var value5: String? = null
        var value6: String? = null
        var value7: String? = null
        var value8: String? = null
        var value9: String? = null
        var value10: String? = null
        var value11: String? = null
        // These placeholder values matter only while their mask bit is still set, and the defaults
        // constructor ignores any parameter whose bit is set.
        var value12 = 0
        var value13 = false
        var value14 = false
        // One bit per constructor parameter; a cleared bit means the field was read.
        var mask = -1
        // If a key appears twice, the later value overwrites the earlier one and its bit simply
        // stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // declared default.
                    value0 = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    value1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    value2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    value3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    value4 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    value5 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    value6 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    value7 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    value8 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                // cardKey is the only string field that must not be null, so it uses stringAdapter
                // and rejects a null result.
                9 -> {
                    value9 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "cardKey",
                                "cardKey",
                                reader,
                            )
                    // Bit 9 matches index 9 in options; the same pattern runs from 0x1 for index 0
                    // up to 0x4000 for index 14.
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    value10 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    value11 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    value12 =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "index",
                                "index",
                                reader,
                            )
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    value13 =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "isRecommendDialogAdd",
                                "isRecommendDialogAdd",
                                reader,
                            )
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    value14 =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "isAdvertisementAdd",
                                "isAdvertisementAdd",
                                reader,
                            )
                    mask = mask and 0x4000.inv()
                }

                else -> {
                }
            }
        }
        reader.endObject()
        // 0xffff8000 is -1 with the low fifteen bits cleared, which means every field was seen.
        // For example, JSON containing only cardKey and index leaves mask at 0xffffedff, so that
        // input takes the reflective path.
        if (mask == 0xffff8000.toInt()) {
            // Every field was present, so the primary constructor can be called directly.
            return SmartSpacePermanent(
                createTime = value0,
                label = value1,
                cardType = value2,
                cardSize = value3,
                widgetPackageName = value4,
                widgetClassName = value5,
                jsUrl = value6,
                serviceKey = value7,
                operateDesc = value8,
                cardKey = value9 as String,
                distPkgName = value10,
                viewId = value11,
                index = value12,
                isRecommendDialogAdd = value13,
                isAdvertisementAdd = value14,
            )
        }
        // Some fields were missing; the synthetic defaults constructor fills them in.
        val localConstructor: Constructor<SmartSpacePermanent> =
            constructorRef
                ?: SmartSpacePermanent::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // The mask goes in after the fifteen values so that each parameter whose bit is still set
        // receives its declared default. The final null fills the Util.DEFAULT_CONSTRUCTOR_MARKER
        // slot.
        return localConstructor.newInstance(
            value0,
            value1,
            value2,
            value3,
            value4,
            value5,
            value6,
            value7,
            value8,
            value9,
            value10,
            value11,
            value12,
            value13,
            value14,
            mask,
            null,
        )
    }

    /**
     * Writes every field, including the nullable ones, in the same order as options, through the
     * adapter that matches its type.
     */
    override fun toJson(
        writer: JsonWriter,
        value: SmartSpacePermanent?,
    ) {
        // The adapter does not accept a null object; the message says to wrap it in nullSafe() to
        // write nullable values.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        // Calls must stay paired: each name() is followed by exactly one value write, and
        // beginObject is closed by endObject.
        writer.beginObject()
        writer.name("createTime")
        nullableLongAdapter.toJson(writer, value.createTime)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("cardType")
        nullableStringAdapter.toJson(writer, value.cardType)
        writer.name("cardSize")
        nullableStringAdapter.toJson(writer, value.cardSize)
        writer.name("widgetPackageName")
        nullableStringAdapter.toJson(writer, value.widgetPackageName)
        writer.name("widgetClassName")
        nullableStringAdapter.toJson(writer, value.widgetClassName)
        writer.name("jsUrl")
        nullableStringAdapter.toJson(writer, value.jsUrl)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value.serviceKey)
        writer.name("operateDesc")
        nullableStringAdapter.toJson(writer, value.operateDesc)
        writer.name("cardKey")
        stringAdapter.toJson(writer, value.cardKey)
        writer.name("distPkgName")
        nullableStringAdapter.toJson(writer, value.distPkgName)
        writer.name("viewId")
        nullableStringAdapter.toJson(writer, value.viewId)
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("isRecommendDialogAdd")
        booleanAdapter.toJson(writer, value.isRecommendDialogAdd)
        writer.name("isAdvertisementAdd")
        booleanAdapter.toJson(writer, value.isAdvertisementAdd)
        writer.endObject()
    }
}
