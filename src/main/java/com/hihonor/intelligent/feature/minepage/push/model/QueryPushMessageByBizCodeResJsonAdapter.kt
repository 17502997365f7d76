/*
 * Converts QueryPushMessageByBizCodeRes to and from a JSON object with the keys bizCode, hasMore
 * and resources, using nullable String, Boolean and List<ResourceList> adapters obtained from
 * Moshi. fromJson accepts keys in any order, skips unknown ones, and clears one mask bit for each
 * key it sees, even when the value is JSON null. When all three keys were seen it calls the
 * primary constructor. Otherwise it uses a cached mask-taking constructor that gives the missing
 * fields their defaults, which are null for all three. toJson writes the three keys in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON适配器，用于QueryPushMessageByBizCodeRes的序列化和反序列化
 *
 * 该适配器负责QueryPushMessageByBizCodeRes对象与JSON之间的转换，
 * 支持根据业务编码查询推送消息响应参数的序列化和反序列化操作。
 *
 * @param moshi Moshi实例，用于创建各个字段的适配器
 * @see QueryPushMessageByBizCodeRes
 * @see JsonAdapter
 */
class QueryPushMessageByBizCodeResJsonAdapter(moshi: Moshi) : JsonAdapter<QueryPushMessageByBizCodeRes>() {
    /**
     * 缓存的带默认值掩码的构造函数，在有字段缺省时使用
     */
    @Volatile
    private var constructorRef: Constructor<QueryPushMessageByBizCodeRes>? = null

    /**
     * JSON选项配置，定义了JSON字段名称
     *
     * 包含了所有需要序列化/反序列化的字段名称，
     * 包括bizCode、hasMore和resources。
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bizCode",
        "hasMore",
        "resources"
    )

    /**
     * bizCode字段的适配器
     *
     * 用于处理业务编码字符串的序列化和反序列化。
     */
    private val bizCodeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "bizCode"
    )

    /**
     * hasMore字段的适配器
     *
     * 用于处理布尔值的序列化和反序列化。
     */
    private val hasMoreAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "hasMore"
    )

    /**
     * resources字段的适配器
     *
     * 用于处理ResourceList对象列表的序列化和反序列化。
     */
    private val resourcesAdapter: JsonAdapter<List<ResourceList>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ResourceList::class.java
        ),
        emptySet(),
        "resources"
    )

    /**
     * 从JSON中解析QueryPushMessageByBizCodeRes对象
     *
     * 该方法负责将JSON数据转换为QueryPushMessageByBizCodeRes对象，
     * 实现了JSON到Kotlin对象的反序列化过程。
     *
     * @param reader JsonReader实例，用于读取JSON数据
     * @return 解析后的QueryPushMessageByBizCodeRes对象
     */
    override fun fromJson(reader: JsonReader): QueryPushMessageByBizCodeRes {
        var bizCode: String? = null
        var hasMore: Boolean? = null
        var resources: List<ResourceList>? = null
        // Bits 0, 1 and 2 (values 1, 2 and 4) stand for bizCode, hasMore and resources; a bit left
        // set means that key was not in the input.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bizCode = bizCodeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    hasMore = hasMoreAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // The adapter was built for the parameterized type List<ResourceList>, so each
                    // element goes through the element adapter Moshi resolves; a JSON null gives
                    // null and still counts as present.
                    resources = resourcesAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Keys outside options are skipped together with their whole values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared. {"bizCode":"x"} alone leaves
        // 0xfffffffe and takes the else branch, where hasMore and resources get their null
        // defaults; an empty object {} keeps -1 and takes the same branch.
        return if (mask0 == 0xfffffff8.toInt()) {
            QueryPushMessageByBizCodeRes(
                bizCode = bizCode,
                hasMore = hasMore,
                resources = resources
            )
        } else {
            // Found by reflection on first use and kept in constructorRef; the extra primitive Int
            // carries the mask and the marker argument is passed as null.
            val localConstructor: Constructor<QueryPushMessageByBizCodeRes> = this.constructorRef ?: QueryPushMessageByBizCodeRes::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaObjectType,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                bizCode,
                hasMore, 
                resources, 
                mask0, 
                null
            )
        }
    }

    /**
     * 将QueryPushMessageByBizCodeRes对象序列化为JSON
     *
     * 该方法负责将QueryPushMessageByBizCodeRes对象转换为JSON数据，
     * 实现了Kotlin对象到JSON的序列化过程。
     *
     * @param writer JsonWriter实例，用于写入JSON数据
     * @param value 要序列化的QueryPushMessageByBizCodeRes对象
     */
    override fun toJson(writer: JsonWriter, value: QueryPushMessageByBizCodeRes?) {
        // A null response is rejected; writing null requires wrapping this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizCode")
        bizCodeAdapter.toJson(writer, value.bizCode)
        writer.name("hasMore")
        hasMoreAdapter.toJson(writer, value.hasMore)
        writer.name("resources")
        resourcesAdapter.toJson(writer, value.resources)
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
        append("QueryPushMessageByBizCodeRes")
        append(')')
    }
}
