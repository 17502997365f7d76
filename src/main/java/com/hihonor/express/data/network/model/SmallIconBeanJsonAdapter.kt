/*
 * Reads and writes a SmallIconBean as a flat JSON object of five string keys, and one Moshi String
 * adapter serves every field. fromJson matches keys by index against options, gathers values in
 * locals and marks each key it sees. After the closing brace it copies only the marked values onto
 * a new bean. toJson always emits all five keys in a fixed order. The pixel sizes stay strings,
 * and no number is parsed.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * The Moshi instance is used only to build the shared String adapter in the constructor.
 */
class SmallIconBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SmallIconBean>() {
    override fun fromJson(reader: JsonReader): SmallIconBean {
        //JSON文件对象开始符号JsonReaderbeginObject()
        reader.beginObject()
        // The locals keep the bean unbuilt until the whole object is read, so a failure partway
        // through throws without a partial result.
        var cpBrand: String? = null
        var heightPixels: String? = null
        var integritySign: String? = null
        var url: String? = null
        var widthPixels: String? = null
        // A flag turns 1 when its key is seen, even with a null value. A repeated key overwrites
        // the earlier value.
        var cpBrand_Set = 0
        var heightPixels_Set = 0
        var integritySign_Set = 0
        var url_Set = 0
        var widthPixels_Set = 0
        //循环查找该对象的所有属性值
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                //未知属性：跳过名称和值
                -1 -> {
                    // selectName does not consume an unmatched name, hence the explicit skipName
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    //通过moshi构造的String类型Adapter，调用它的fromJson函数把该数据转成String格式
                    cpBrand = nullableStringAdapter.fromJson(reader)
                    cpBrand_Set = 1
                }
                //与上面相同，其他变数
                1 -> {
                    // The String adapter reads with nextString, which also accepts numbers, so
                    // {"heightPixels":48} gives the string "48".
                    heightPixels = nullableStringAdapter.fromJson(reader)
                    heightPixels_Set = 1
                }
                2 -> {
                    integritySign = nullableStringAdapter.fromJson(reader)
                    integritySign_Set = 1
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    url_Set = 1
                }
                4 -> {
                    widthPixels = nullableStringAdapter.fromJson(reader)
                    widthPixels_Set = 1
                }
            }
        }
        //所有属性读取完毕，JsonReader必须调用这个结束符号。
        reader.endObject()
        //生成bean类型
        val bean = SmallIconBean()
        //只给JSON中出现过的属性赋值
        if (cpBrand_Set != 0) {
            bean.cpBrand = cpBrand
        }
        if (heightPixels_Set != 0) {
            bean.heightPixels = heightPixels
        }
        if (integritySign_Set != 0) {
            bean.integritySign = integritySign
        }
        if (url_Set != 0) {
            bean.url = url
        }
        if (widthPixels_Set != 0) {
            bean.widthPixels = widthPixels
        }
        // Example: {"url":"u","widthPixels":null} returns url "u" and widthPixels null with its
        // flag set, and the other three fields stay null.
        return bean
    }

    //创建方法完成bean向json的写入
    override fun toJson(writer: JsonWriter, bean: SmallIconBean?) {
        // A null bean fails here, before beginObject, so no half-open object reaches the writer.
        Objects.requireNonNull(bean) {
            "value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values."
        }
        //写入JSON对象开始符号
        writer.beginObject()
        //写入bean中的属性name和值value
        writer.name("cpBrand")
        //通过moshi构造的String类型Adapter，调用它的toJson函数写出该数据
        nullableStringAdapter.toJson(writer, bean!!.cpBrand)
        writer.name("heightPixels")
        // The !! here and below cannot fail, because a null bean has already thrown above.
        nullableStringAdapter.toJson(writer, bean!!.heightPixels)
        writer.name("integritySign")
        nullableStringAdapter.toJson(writer, bean!!.integritySign)
        writer.name("url")
        nullableStringAdapter.toJson(writer, bean!!.url)
        writer.name("widthPixels")
        nullableStringAdapter.toJson(writer, bean!!.widthPixels)
        //写入对象结束符
        writer.endObject()
    }

    //通过moshi生成String类型的转换器adapter
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "cpBrand",
    )

    /**
     *以下数组是用于解析json时匹配每一个key的名称，匹配到的下标决定读取哪个属性
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cpBrand",
        "heightPixels",
        "integritySign",
        "url",
        "widthPixels",
    )

    /**
     *重写函数，定义输出该类toString输出
     */
    override fun toString(): String {
        // A capacity of 35 equals the output length: 21 for the prefix, 13 for "SmallIconBean" and
        // 1 for the parenthesis.
        return StringBuilder(35).apply {
            append("GeneratedJsonAdapter(")
            append("SmallIconBean")
            append(')')
        }.toString()
    }
}
