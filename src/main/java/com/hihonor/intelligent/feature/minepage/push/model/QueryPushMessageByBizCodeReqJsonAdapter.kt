/*
 * Converts QueryPushMessageByBizCodeReq to and from a JSON object with four keys, using a String
 * adapter and an Int adapter from Moshi for each key. fromJson reads keys in any order and skips
 * unknown ones. It tracks in a bit mask which of the two defaulted fields it saw. If both were
 * seen it calls the ordinary constructor; otherwise it calls a reflectively found constructor that
 * takes the mask and fills the unseen fields from their declared defaults. That constructor is
 * looked up once and kept in constructorRef, and toJson writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON适配器，用于QueryPushMessageByBizCodeReq的序列化和反序列化
 *
 * 该适配器负责QueryPushMessageByBizCodeReq对象与JSON之间的转换，
 * 支持根据业务编码查询推送消息请求参数的序列化和反序列化操作。
 *
 * @param moshi Moshi实例，用于创建各个字段的适配器
 * @see QueryPushMessageByBizCodeReq
 * @see JsonAdapter
 */
class QueryPushMessageByBizCodeReqJsonAdapter(moshi: Moshi) : JsonAdapter<QueryPushMessageByBizCodeReq>() {
    /**
     * 缓存的带默认值掩码的构造函数，在有字段缺省时使用
     */
    @Volatile
    private var constructorRef: Constructor<QueryPushMessageByBizCodeReq>? = null

    /**
     * JSON选项配置，定义了JSON字段名称
     *
     * 包含了所有需要序列化/反序列化的字段名称，
     * 包括bizCode、privacySwitch、fetchSize和bizIndexConditionStr。
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bizCode",
        "privacySwitch",
        "fetchSize",
        "bizIndexConditionStr"
    )

    /**
     * bizCode字段的适配器
     *
     * 用于处理业务编码字符串的序列化和反序列化。
     */
    private val bizCodeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "bizCode"
    )

    /**
     * privacySwitch字段的适配器
     *
     * 用于处理隐私开关整数的序列化和反序列化。
     */
    private val privacySwitchAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "privacySwitch"
    )

    /**
     * bizIndexConditionStr字段的适配器
     *
     * 用于处理业务索引条件字符串的序列化和反序列化。
     */
    private val bizIndexConditionStrAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "bizIndexConditionStr"
    )

    /**
     * 从JSON中解析QueryPushMessageByBizCodeReq对象
     *
     * 该方法负责将JSON数据转换为QueryPushMessageByBizCodeReq对象，
     * 实现了JSON到Kotlin对象的反序列化过程。
     *
     * @param reader JsonReader实例，用于读取JSON数据
     * @return 解析后的QueryPushMessageByBizCodeReq对象
     */
    @Suppress("CyclomaticComplexMethod")
    override fun fromJson(reader: JsonReader): QueryPushMessageByBizCodeReq {
        var bizCode: String? = null
        var privacySwitch: Int? = null
        // fetchSize starts at 0 rather than null so it can be passed as a non-null Int to the mask
        // constructor when the key is absent; in that case its mask bit stays set and the
        // constructor uses the declared default instead of this 0.
        var fetchSize: Int? = 0
        var bizIndexConditionStr: String? = null
        // A set bit marks a defaulted parameter not read from JSON; only bit 2 (value 4,
        // fetchSize) and bit 3 (value 8, bizIndexConditionStr) are ever cleared, because bizCode
        // and privacySwitch are required and are checked separately.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the key within options, or -1 for any key not
            // listed there.
            when (reader.selectName(options)) {
                // An explicit JSON null for bizCode throws at once instead of being treated as an
                // absent key.
                0 ->
                    bizCode = bizCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bizCode",
                        "bizCode",
                        reader
                    )
                1 ->
                    privacySwitch =
                        privacySwitchAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "privacySwitch",
                            "privacySwitch",
                            reader
                        )
                2 -> {
                    // fetchSize is read with the same Int adapter as privacySwitch; a JSON null
                    // throws here, so only a number clears its mask bit.
                    fetchSize = privacySwitchAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fetchSize",
                        "fetchSize",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // Unlike fetchSize, a JSON null is accepted here and still clears bit 3, so an
                    // explicit null replaces whatever default the constructor would have supplied.
                    bizIndexConditionStr = bizIndexConditionStrAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown keys are discarded together with their whole value, including nested
                    // objects or arrays, so extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both defaulted keys were present;
        // for example {"bizCode":"a","privacySwitch":1,"fetchSize":5,"bizIndexConditionStr":null}
        // takes this branch, while dropping fetchSize leaves the mask at 0xfffffff7 and goes to
        // the else branch.
        return if (mask0 == 0xfffffff3.toInt()) {
            QueryPushMessageByBizCodeReq(
                bizCode = bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch = privacySwitch
                    ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
                fetchSize = fetchSize!!,
                bizIndexConditionStr = bizIndexConditionStr
            )
        } else {
            // The lookup happens on the first input that lacks a defaulted key and is reused
            // afterwards; the trailing Int and marker parameters receive the mask and a null
            // placeholder. Two racing threads may each look it up and store it, and each uses the
            // one it found.
            val localConstructor: Constructor<QueryPushMessageByBizCodeReq> = this.constructorRef ?: QueryPushMessageByBizCodeReq::class.java.getDeclaredConstructor(String::class.java, Int::class.java, Int::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // bizCode and privacySwitch are checked here as well, so a missing required key raises
            // a missing-property error in either branch.
            localConstructor.newInstance(
                bizCode ?: throw Util.missingProperty("bizCode", "bizCode", reader),
                privacySwitch ?: throw Util.missingProperty("privacySwitch", "privacySwitch", reader),
                fetchSize,
                bizIndexConditionStr,
                mask0,
                null
            )
        }
    }

    /**
     * 将QueryPushMessageByBizCodeReq对象序列化为JSON
     *
     * 该方法负责将QueryPushMessageByBizCodeReq对象转换为JSON数据，
     * 实现了Kotlin对象到JSON的序列化过程。
     *
     * @param writer JsonWriter实例，用于写入JSON数据
     * @param value 要序列化的QueryPushMessageByBizCodeReq对象
     */
    override fun toJson(writer: JsonWriter, value: QueryPushMessageByBizCodeReq?) {
        // A null request is rejected; a caller that needs null written must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizCode")
        bizCodeAdapter.toJson(writer, value.bizCode)
        writer.name("privacySwitch")
        privacySwitchAdapter.toJson(writer, value.privacySwitch)
        writer.name("fetchSize")
        // fetchSize is written through the privacySwitch Int adapter, matching how fromJson reads
        // it.
        privacySwitchAdapter.toJson(writer, value.fetchSize)
        writer.name("bizIndexConditionStr")
        bizIndexConditionStrAdapter.toJson(writer, value.bizIndexConditionStr)
        writer.endObject()
    }

    /**
     * 生成适配器的字符串表示
     *
     * @return 适配器的字符串描述
     */
    override fun toString(): String = buildString(50) {
        // The capacity of 50 equals the final length: 21 characters of prefix, 28 of class name
        // and 1 closing parenthesis.
        append("GeneratedJsonAdapter(")
        append("QueryPushMessageByBizCodeReq")
        append(')')
    }
}
