/*
 * Reads and writes PushQueryResourceByBizCodeRequest as a JSON object with Moshi. fromJson matches
 * keys by their index in options and decodes each value with one of three delegate adapters. It
 * records in mask0 which defaulted properties appeared. If both appeared it calls the primary
 * constructor; otherwise it calls a cached synthetic constructor so Kotlin supplies the defaults.
 * toJson writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [PushQueryResourceByBizCodeRequest] 的 Moshi 适配器。
 *
 * @param moshi moshi 实例
 */
@Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
public class PushQueryResourceByBizCodeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushQueryResourceByBizCodeRequest>() {
    /**
     * Key order sets the indices that selectName returns, so the when branches in fromJson must
     * follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bizCode", "privacySwitch",
        "fetchSize", "bizIndexConditionStr"
    )

    private val bizCodeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "bizCode")

    // 同时用于 privacySwitch 与 fetchSize
    private val privacySwitchAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "privacySwitch")

    private val bizIndexConditionStrAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "bizIndexConditionStr")

    @Volatile
    private var constructorRef: Constructor<PushQueryResourceByBizCodeRequest>? = null

    override fun fromJson(reader: JsonReader): PushQueryResourceByBizCodeRequest {
        // The 0 is only a placeholder: if fetchSize is absent its mask bit stays set, and the
        // declared default replaces it.
        var fetchSize: Int? = 0
        // A set bit means "use the default". Only bit 2 (fetchSize) and bit 3
        // (bizIndexConditionStr) are ever cleared, because bizCode and privacySwitch are required.
        var mask0 = -1
        reader.beginObject()
        var bizCode: String? = null
        var privacySwitch: Int? = null
        var bizIndexConditionStr: String? = null
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options, so its name and value are skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bizCode =
                        this.bizCodeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "bizCode",
                                "bizCode", reader
                            )
                }

                1 -> {
                    privacySwitch = this.privacySwitchAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "privacySwitch", "privacySwitch",
                                reader
                            )
                }

                2 -> {
                    // Shares the Int delegate with privacySwitch; a JSON null throws instead of
                    // falling back to the default.
                    fetchSize = this.privacySwitchAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fetchSize", "fetchSize",
                            reader
                        )
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    bizIndexConditionStr = this.bizIndexConditionStrAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null overrides the
                    // declared default.
                    mask0 = mask0 and 0x00000008.inv()
                }

            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both defaulted keys were seen. For
        // example, if bizIndexConditionStr is missing, mask0 is 0xfffffff7 and the reflective
        // branch runs.
        if (mask0 == 0xfffffff3.toInt()) {
            return PushQueryResourceByBizCodeRequest(
                bizCode = bizCode ?: throw Util.missingProperty(
                    "bizCode", "bizCode", reader
                ),
                privacySwitch = privacySwitch ?: throw Util.missingProperty(
                    "privacySwitch", "privacySwitch", reader
                ), fetchSize = fetchSize!!, bizIndexConditionStr = bizIndexConditionStr
            )
        } else {
            // The parameters are the four property types, then the int mask and the
            // default-constructor marker.
            @Suppress("LocalVariableName")
            val localConstructor: Constructor<PushQueryResourceByBizCodeRequest> =
                this.constructorRef ?: PushQueryResourceByBizCodeRequest::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.java,
                    Int::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Both branches throw missingProperty when bizCode or privacySwitch is absent; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch ?: throw Util.missingProperty(
                    "privacySwitch", "privacySwitch", reader
                ), fetchSize, bizIndexConditionStr,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, request: PushQueryResourceByBizCodeRequest?) {
        if (request == null) {
            // Null is refused; wrap the adapter with nullSafe to write a null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizCode")
        this.bizCodeAdapter.toJson(writer, request.bizCode)
        writer.name("privacySwitch")
        this.privacySwitchAdapter.toJson(writer, request.privacySwitch)
        writer.name("fetchSize")
        this.privacySwitchAdapter.toJson(writer, request.fetchSize)
        writer.name("bizIndexConditionStr")
        this.bizIndexConditionStrAdapter.toJson(writer, request.bizIndexConditionStr)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("PushQueryResourceByBizCodeRequest")
        append(')')
    }
}
