/*
 * Reads and writes HonorBoardMineMessage as a JSON object, and delegates each field to a nested
 * adapter taken from the Moshi instance. fromJson fills local variables in any key order and
 * records which keys appeared in a bit mask. It then builds the object through one of two
 * constructor paths. toJson writes all seven names in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HonorBoardMineMessageJsonAdapter(moshi: Moshi) : JsonAdapter<HonorBoardMineMessage>() {
    /**
     * Key order here fixes the indexes that selectName returns, so case 0 is contentUrl and case 6
     * is moduleList. Reordering the keys would silently swap fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contentUrl", "messageInstanceId", "resourceList", "templateContent", "messageType", "bizCode", "moduleList")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentUrl")
    private val nullableListOfResourceDataAdapter: JsonAdapter<List<ResourceData>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ResourceData::class.java), emptySet(), "resourceList")
    private val nullableTemplateContentAdapter: JsonAdapter<TemplateContent?> =
        moshi.adapter(TemplateContent::class.java, emptySet(), "templateContent")
    private val nullableListOfModuleListAdapter: JsonAdapter<List<ModuleList>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModuleList::class.java), emptySet(), "moduleList")
    /**
     * Caches the reflected default-argument constructor after its first lookup, so later reads of
     * partial objects skip getDeclaredConstructor.
     */
    @Volatile
    private var constructorRef: Constructor<HonorBoardMineMessage>? = null
    override fun fromJson(reader: JsonReader): HonorBoardMineMessage {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var resourceList: List<ResourceData>? = null
        var templateContent: TemplateContent? = null
        var messageType: String? = null
        var bizCode: String? = null
        var moduleList: List<ModuleList>? = null
        // Starts with all bits set. Each key found clears its own bit: bit 0 for contentUrl up to
        // bit 6 for moduleList. For example, reading only contentUrl and bizCode clears bits 0 and
        // 5, giving -34.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that repeats overwrites the earlier value, because each case simply reassigns
            // its variable.
            when (reader.selectName(options)) {
                0 -> {
                    contentUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    messageInstanceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    resourceList = nullableListOfResourceDataAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    templateContent = nullableTemplateContentAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    messageType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    bizCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    moduleList = nullableListOfModuleListAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                -1 -> {
                    // Names not in options return -1. Both the name and its value are consumed so
                    // the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 means bits 0 to 6 are all cleared, so every key was present and the plain
        // constructor gets all values directly.
        return if (mask0 == -128) {
            HonorBoardMineMessage(contentUrl, messageInstanceId, resourceList, templateContent, messageType, bizCode, moduleList)
        } else {
            // For partial input, Kotlin's default-argument constructor takes the mask, so set bits
            // use the declared defaults. Every default here is null, so absent fields end up null
            // on both paths.
            val localConstructor: Constructor<HonorBoardMineMessage> = this.constructorRef ?: HonorBoardMineMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, TemplateContent::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(contentUrl, messageInstanceId, resourceList, templateContent, messageType, bizCode, moduleList, mask0, null)
        }
    }
    override fun toJson(writer: JsonWriter, value_: HonorBoardMineMessage?) {
        if (value_ == null) {
            // Null is rejected here; writing a null message needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All seven names are always written in this order, whatever values the fields hold.
            writer.beginObject()
            writer.name("contentUrl")
            this.stringAdapter.toJson(writer, value_.contentUrl)
            writer.name("messageInstanceId")
            this.stringAdapter.toJson(writer, value_.messageInstanceId)
            writer.name("resourceList")
            this.nullableListOfResourceDataAdapter.toJson(writer, value_.resourceList)
            writer.name("templateContent")
            this.nullableTemplateContentAdapter.toJson(writer, value_.templateContent)
            writer.name("messageType")
            this.stringAdapter.toJson(writer, value_.messageType)
            writer.name("bizCode")
            this.stringAdapter.toJson(writer, value_.bizCode)
            writer.name("moduleList")
            this.nullableListOfModuleListAdapter.toJson(writer, value_.moduleList)
            writer.endObject()
        }
    }
    override fun toString(): String {
        return (StringBuilder(43)).append("GeneratedJsonAdapter(").append("HonorBoardMineMessage").append(')').toString()
    }
}
