/*
 * Converts between JSON objects and PushRecallInfoJson with Moshi. It reads appInfoForUpdater,
 * downloadType and recallList through adapters for their own types and skips any other key.
 * fromJson tracks the keys it has seen in a bit mask. When all three appear it uses the primary
 * constructor; otherwise it uses a cached reflective constructor that fills the absent ones with
 * defaults. toJson writes all three keys.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 下线信息体
 */
class PushRecallInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushRecallInfoJson>() {
    /**
     * The index of each name is the selectName result matched by the when branches, so the two
     * orders must agree.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appInfoForUpdater",
        "downloadType", "recallList")

    /**
     * These nested adapters are requested from moshi when this adapter is built, so adapters for
     * PushAppInfoForUpdaterJson and for the parameterized list must resolve at that point.
     */
    private val nullablePushAppInfoForUpdaterJsonAdapter: JsonAdapter<PushAppInfoForUpdaterJson?> =
        moshi.adapter(PushAppInfoForUpdaterJson::class.java, emptySet(), "appInfoForUpdater")

    /**
     * The boxed Integer type is used so that JSON null yields a null Int rather than an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "downloadType")

    private val nullableListOfPushRecallListInfoJsonAdapter:
            JsonAdapter<List<PushRecallListInfoJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PushRecallListInfoJson::class.java), emptySet(), "recallList")

    @Volatile
    private var constructorRef: Constructor<PushRecallInfoJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "PushRecallInfoJson" + ")"

    override fun fromJson(reader: JsonReader): PushRecallInfoJson {
        var appInfoForUpdater: PushAppInfoForUpdaterJson? = null
        var downloadType: Int? = null
        var recallList: List<PushRecallListInfoJson>? = null
        // Bits 0, 1 and 2 clear as appInfoForUpdater, downloadType and recallList are read, and -8
        // means all three were cleared. Example: if only recallList is present, the mask is -1 &
        // ~4 = -5, so bits 0 and 1 request defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    appInfoForUpdater = this.nullablePushAppInfoForUpdaterJsonAdapter.fromJson(
                        reader)
                        mask = mask and 1.inv()
                }
                1 -> {
                    downloadType = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    recallList = this.nullableListOfPushRecallListInfoJsonAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == -8) {
            return PushRecallInfoJson(appInfoForUpdater, downloadType, recallList)
        } else {
            // Read once so that the check and the use see the same value of the volatile field.
            val localConstructor = this.constructorRef
            val constructor: Constructor<PushRecallInfoJson>
            if (localConstructor == null) {
                // The parameter types follow the erased field types: Integer for the nullable
                // downloadType, the raw List, then the primitive int mask and the marker type.
                constructor = PushRecallInfoJson::class.java.getDeclaredConstructor(
                    PushAppInfoForUpdaterJson::class.java, Int::class.javaObjectType,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            } else {
                constructor = localConstructor
            }
            val result = constructor.newInstance(
                appInfoForUpdater,
                downloadType,
                recallList,
                mask,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushRecallInfoJson?) {
        // Null input is rejected; wrap this adapter with nullSafe() to accept it.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appInfoForUpdater")
        this.nullablePushAppInfoForUpdaterJsonAdapter.toJson(writer, value.appInfoForUpdater)
        writer.name("downloadType")
        this.nullableIntAdapter.toJson(writer, value.downloadType)
        writer.name("recallList")
        this.nullableListOfPushRecallListInfoJsonAdapter.toJson(writer, value.recallList)
        writer.endObject()
    }
}
