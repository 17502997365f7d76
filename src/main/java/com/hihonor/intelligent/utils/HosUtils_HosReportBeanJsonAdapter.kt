/*
 * Reads and writes HosUtils.HosReportBean as a JSON object with eleven string fields, using one
 * shared String adapter for all of them. fromJson matches keys against options by index and
 * records which fields arrived in a bit mask. It then builds the bean with the primary
 * constructor, or, when some fields were missing, with the reflective defaults constructor cached
 * in constructorRef. toJson writes every field under the same names in a fixed order.
 */
package com.hihonor.intelligent.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * HosUtils.HosReportBean 的 Moshi JSON 适配器
 */
@Suppress("UNCHECKED_CAST")
class HosUtils_HosReportBeanJsonAdapter(moshi: Moshi) : JsonAdapter<HosUtils.HosReportBean>() {
    /**
     * The key order here sets the indices that selectName returns. The branches in fromJson and
     * the mask bits depend on it, since index n clears bit 1 shl n, so reordering a key means
     * changing both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code",
            "btn0",
            "btn1",
            "btn",
            "type",
            "spaceCode",
            "resourceCount",
            "resourceIds",
            "download",
            "nodeId",
            "repoInfo"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<HosUtils.HosReportBean>? = null

    override fun fromJson(reader: JsonReader): HosUtils.HosReportBean {
        reader.beginObject()
        var code: String? = null
        var btn0: String? = null
        var btn1: String? = null
        var btn: String? = null
        var type: String? = null
        var spaceCode: String? = null
        var resourceCount: String? = null
        var resourceIds: String? = null
        var download: String? = null
        var nodeId: String? = null
        var repoInfo: String? = null
        // Starts with all bits set, and each field read clears its own bit. Any bit still set
        // marks a field the constructor should fill with its default. For example, reading only
        // code and btn0 leaves -1 and not 1 and not 2 = -4.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { // Unknown name, skip it.
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are ignored instead of causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, and its bit is already cleared.
                    code = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    btn0 = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    btn1 = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    btn = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    type = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    spaceCode = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    resourceCount = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    resourceIds = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    download = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    nodeId = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    repoInfo = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
            }

        }
        reader.endObject()
        // 11 个字段全部读到时 mask 为 -2048，直接走主构造；否则用带默认值的合成构造
        if (mask == -"2048".toInt()) {
            return HosUtils.HosReportBean(
                code, btn0, btn1, btn, type, spaceCode, resourceCount, resourceIds, download,
                nodeId, repoInfo,
            )
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // This is the Kotlin synthetic constructor for default arguments. It takes the
                // eleven values, then the mask saying which of them to replace with defaults, then
                // a marker parameter that is passed as null.
                localConstructor = HosUtils.HosReportBean::class.java.getDeclaredConstructor(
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
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                code, btn0, btn1, btn, type, spaceCode, resourceCount, resourceIds, download,
                nodeId, repoInfo, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, bean: HosUtils.HosReportBean?) {
        // Null beans are rejected here, so callers that need them wrap this adapter with nullSafe,
        // as the message says.
        if (bean == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe()"
                        + " to write nullable values."
            )
        }
        writer.beginObject()
        // Every name goes to the writer, null properties included, in the order of options.
        // Whether a null value shows up in the output is left to the writer.
        writer.name("code")
        this.stringAdapter.toJson(writer, bean.code)
        writer.name("btn0")
        this.stringAdapter.toJson(writer, bean.btn0)
        writer.name("btn1")
        this.stringAdapter.toJson(writer, bean.btn1)
        writer.name("btn")
        this.stringAdapter.toJson(writer, bean.btn)
        writer.name("type")
        this.stringAdapter.toJson(writer, bean.type)
        writer.name("spaceCode")
        this.stringAdapter.toJson(writer, bean.spaceCode)
        writer.name("resourceCount")
        this.stringAdapter.toJson(writer, bean.resourceCount)
        writer.name("resourceIds")
        this.stringAdapter.toJson(writer, bean.resourceIds)
        writer.name("download")
        this.stringAdapter.toJson(writer, bean.download)
        writer.name("nodeId")
        this.stringAdapter.toJson(writer, bean.nodeId)
        writer.name("repoInfo")
        this.stringAdapter.toJson(writer, bean.repoInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // Produces "GeneratedJsonAdapter(HosUtils.HosReportBean)". The 44 is only the builder's
        // starting capacity.
        val sb = java.lang.StringBuilder(44)
        val index = "GeneratedJsonAdapter"
        sb.append(index)
        sb.append('(')
        sb.append("HosUtils.HosReportBean")
        sb.append(')')
        return sb.toString()
    }
}
