/*
 * Reads and writes an SdkBean as a flat JSON object of four string keys, all through one Moshi
 * String adapter that every field shares. fromJson matches each key by index against options and
 * gathers values in locals with presence flags. Only after the closing brace does it copy the
 * present values onto a new bean. toJson always writes the four keys in the same order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * Uses the Moshi instance only to build the shared String adapter at construction.
 */
class SdkBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SdkBean>() {
    override fun fromJson(reader: JsonReader): SdkBean {
        //JSON文件对象开始符号JsonReaderbeginObject()
        reader.beginObject()
        // Nothing is assigned to a bean until the object is fully read, so an error partway
        // through throws without returning a partial bean.
        var appName: String? = null
        var minVersion: String? = null
        var parameters: String? = null
        var pkgName: String? = null
        // A flag becomes 1 when its key appears, even with a null value. A repeated key overwrites
        // the earlier value.
        var appName_Set = 0
        var minVersion_Set = 0
        var parameters_Set = 0
        var pkgName_Set = 0
        //循环查找该对象的所有属性值
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                //未知属性：跳过名称和值
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped explicitly
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    //通过moshi构造的String类型Adapter，调用它的fromJson函数把该数据转成String格式
                    appName = nullableStringAdapter.fromJson(reader)
                    appName_Set = 1
                }
                //与上面相同，其他变数
                1 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    minVersion_Set = 1
                }
                2 -> {
                    parameters = nullableStringAdapter.fromJson(reader)
                    parameters_Set = 1
                }
                3 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    pkgName_Set = 1
                }
            }
        }
        //所有属性读取完毕，JsonReader必须调用这个结束符号。
        reader.endObject()
        //生成bean类型
        val bean = SdkBean()
        //只给JSON中出现过的属性赋值
        if (appName_Set != 0) {
            bean.appName = appName
        }
        if (minVersion_Set != 0) {
            bean.minVersion = minVersion
        }
        if (parameters_Set != 0) {
            bean.parameters = parameters
        }
        if (pkgName_Set != 0) {
            bean.pkgName = pkgName
        }
        // Example: {"appName":"a","extra":{}} returns a bean with appName "a", the extra object
        // skipped and the other three fields null.
        return bean
    }

    //创建方法完成bean向json的写入
    override fun toJson(writer: JsonWriter, bean: SdkBean?) {
        // A null bean fails here, before beginObject, so the writer never holds a half-open
        // object.
        Objects.requireNonNull(bean) {
            "value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values."
        }
        //写入JSON对象开始符号
        writer.beginObject()
        //写入bean中的属性name和值value
        writer.name("appName")
        //通过moshi构造的String类型Adapter，调用它的toJson函数写出该数据
        nullableStringAdapter.toJson(writer, bean!!.appName)
        writer.name("minVersion")
        // The !! on this and the following lines cannot fail, because a null bean has already
        // thrown above.
        nullableStringAdapter.toJson(writer, bean!!.minVersion)
        writer.name("parameters")
        nullableStringAdapter.toJson(writer, bean!!.parameters)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, bean!!.pkgName)
        //写入对象结束符
        writer.endObject()
    }

    //通过moshi生成String类型的转换器adapter
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "appName",
    )

    /**
     *以下数组是用于解析json时匹配每一个key的名称，匹配到的下标决定读取哪个属性
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "minVersion",
        "parameters",
        "pkgName",
    )

    /**
     *重写函数，定义输出该类toString输出
     */
    override fun toString(): String {
        // A capacity of 29 matches the output length: 21 for the prefix, 7 for "SdkBean" and 1 for
        // the parenthesis.
        return StringBuilder(29).apply {
            append("GeneratedJsonAdapter(")
            append("SdkBean")
            append(')')
        }.toString()
    }
}
