/*
 * Converts ResourceCardInfo to and from a JSON object whose only recognised key is cardParam,
 * passing the nested value to the ResourceCardParam adapter that Moshi supplies. fromJson skips
 * every other key and records in one mask bit whether cardParam appeared. If it appeared the
 * primary constructor is called; otherwise a reflectively found mask constructor, cached in
 * constructorRef, applies the declared default of null. toJson writes the single key.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON适配器，用于ResourceCardInfo的序列化和反序列化
 *
 * 该适配器负责ResourceCardInfo对象与JSON之间的转换，
 * 支持资源卡片信息的序列化和反序列化操作。
 *
 * @param moshi Moshi实例，用于创建各个字段的适配器
 * @see ResourceCardInfo
 * @see JsonAdapter
 */
class ResourceCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceCardInfo>() {
    /**
     * 缓存的带默认值掩码的构造函数，在有字段缺省时使用
     */
    @Volatile
    private var constructorRef: Constructor<ResourceCardInfo>? = null

    /**
     * JSON选项配置，定义了JSON字段名称
     *
     * 包含了所有需要序列化/反序列化的字段名称，
     * 包括cardParam。
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardParam"
    )

    /**
     * cardParam字段的适配器
     *
     * 用于处理ResourceCardParam对象的序列化和反序列化。
     */
    private val cardParamAdapter: JsonAdapter<ResourceCardParam?> = moshi.adapter(
        ResourceCardParam::class.java,
        emptySet(),
        "cardParam"
    )

    /**
     * 从JSON中解析ResourceCardInfo对象
     *
     * 该方法负责将JSON数据转换为ResourceCardInfo对象，
     * 实现了JSON到Kotlin对象的反序列化过程。
     *
     * @param reader JsonReader实例，用于读取JSON数据
     * @return 解析后的ResourceCardInfo对象
     */
    override fun fromJson(reader: JsonReader): ResourceCardInfo {
        var cardParam: ResourceCardParam? = null
        // Only bit 0 is used; it is cleared when cardParam is read, even if the value is JSON
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The whole nested value is consumed by cardParamAdapter before the loop looks
                    // at the next key.
                    cardParam = cardParamAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Any key other than cardParam is dropped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means cardParam was seen; an empty object {} keeps -1 and goes through the
        // mask constructor, which yields cardParam = null from its default.
        return if (mask0 == 0xfffffffe.toInt()) {
            ResourceCardInfo(
                cardParam = cardParam
            )
        } else {
            // Looked up lazily on the first input without cardParam and reused afterwards; the
            // primitive Int parameter takes the mask and the marker parameter takes null.
            val localConstructor: Constructor<ResourceCardInfo> = this.constructorRef ?: ResourceCardInfo::class.java.getDeclaredConstructor(ResourceCardParam::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                cardParam, 
                mask0, 
                null
            )
        }
    }

    /**
     * 将ResourceCardInfo对象序列化为JSON
     *
     * 该方法负责将ResourceCardInfo对象转换为JSON数据，
     * 实现了Kotlin对象到JSON的序列化过程。
     *
     * @param writer JsonWriter实例，用于写入JSON数据
     * @param value 要序列化的ResourceCardInfo对象
     */
    override fun toJson(writer: JsonWriter, value: ResourceCardInfo?) {
        if (value == null) {
            // A null value is rejected; writing null requires wrapping this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardParam")
        cardParamAdapter.toJson(writer, value.cardParam)
        writer.endObject()
    }

    /**
     * 生成适配器的字符串表示
     *
     * @return 适配器的字符串描述
     */
    override fun toString(): String = buildString(38) {
        // The capacity of 38 equals the final length: 21 characters of prefix, 16 of class name
        // and 1 closing parenthesis.
        append("GeneratedJsonAdapter(")
        append("ResourceCardInfo")
        append(')')
    }
}
