/*
 * Converts BaseInfo to and from a JSON object with eight string keys, from "resourceType" to
 * "launchId". fromJson reads keys in any order and skips unknown ones. It clears one mask bit per
 * key read, and then chooses between the direct constructor and the reflective defaults
 * constructor depending on whether all eight were seen. toJson writes all eight keys in the fixed
 * order of options, passing each value to the shared string adapter.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resourceType", "relativeId",
            "sourceType", "serviceUid", "cpId", "cpName", "uniqueId", "launchId")

    /**
     * One String adapter serves all eight keys, because every property read and written here is a
     * nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "resourceType")

    @Volatile
    private var constructorRef: Constructor<BaseInfo>? = null

    public override fun fromJson(reader: JsonReader): BaseInfo {
        var resourceType: String? = null
        var relativeId: String? = null
        var sourceType: String? = null
        var serviceUid: String? = null
        var cpId: String? = null
        var cpName: String? = null
        var uniqueId: String? = null
        var launchId: String? = null
        // Bits 0 through 7 follow the order of options, from resourceType to launchId. Reading a
        // key clears its bit, even when the value is JSON null. Keys not in options are skipped
        // along with their values, and a repeated key overwrites the earlier value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    resourceType = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    relativeId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    sourceType = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    serviceUid = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    cpId = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    cpName = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    uniqueId = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    launchId = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // When all eight keys are present, only the low eight bits are cleared, giving 0xffffff00.
        // If only resourceType and cpId were read, the mask is 0xffffffee, and the six bits still
        // set among bits 0 to 7 make the defaults constructor use the defaults for the other
        // properties.
        if (mask == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BaseInfo(
                    resourceType,
                    relativeId,
                    sourceType,
                    serviceUid,
                    cpId,
                    cpName,
                    uniqueId,
                    launchId
            )
        }
        // Reflectively invoke the synthetic defaults constructor then
        var localConstructor: Constructor<BaseInfo>? = this.constructorRef
        // The first reflective call looks up the constructor that takes the eight strings, the int
        // mask and the marker, and caches it. Concurrent first calls may each repeat the lookup.
        if (localConstructor == null) {
            localConstructor = BaseInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The trailing null fills the marker parameter; the mask tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(
                resourceType,
                relativeId,
                sourceType,
                serviceUid,
                cpId,
                cpName,
                uniqueId,
                launchId,
                mask,
                null
        )
    }

    public override fun toJson(writer: JsonWriter, value: BaseInfo?) {
        // Null is rejected here. Callers that need JSON null written must wrap the adapter with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceType")
        stringAdapter.toJson(writer, value.resourceType as String?)
        writer.name("relativeId")
        stringAdapter.toJson(writer, value.relativeId as String?)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value.sourceType as String?)
        writer.name("serviceUid")
        stringAdapter.toJson(writer, value.serviceUid as String?)
        writer.name("cpId")
        stringAdapter.toJson(writer, value.cpId as String?)
        writer.name("cpName")
        stringAdapter.toJson(writer, value.cpName as String?)
        writer.name("uniqueId")
        stringAdapter.toJson(writer, value.uniqueId as String?)
        writer.name("launchId")
        stringAdapter.toJson(writer, value.launchId as String?)
        writer.endObject()
    }

    /**
     * The capacity of 30 matches the length of "GeneratedJsonAdapter(BaseInfo)": 21 + 8 + 1
     * characters.
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("BaseInfo").append(')')
    }
}
