/*
 * Converts ReportRequest objects to and from JSON objects with Moshi, handing each field to a
 * nested adapter fetched once in the constructor. fromJson reads keys in any order into locals and
 * rejects explicit nulls for required fields. It then builds the object through the primary
 * constructor, or through a cached reflective constructor that applies osVersion's default when
 * that key is absent. sessionStartMode is assigned after construction, and only if its key
 * appeared. toJson writes all seven keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson
import java.lang.reflect.Constructor

public class ReportRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReportRequest>() {
    /**
     * Key order here fixes the indices that selectName returns and that the when branches in
     * fromJson match on, so reordering one without the other mixes up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "infoClass",
            "reportFrom", "reportTypes", "osVersion", "sessionStartMode")

    private val infoIdAdapter: JsonAdapter<InfoIdJson> = moshi.adapter(InfoIdJson::class.java,
            emptySet(), "infoId")

    /**
     * Shared by cpId, infoClass, reportFrom and osVersion. The callers turn any null it returns
     * into an error, so the nullable type never lets null through.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cpId")

    private val reportTypesAdapter: JsonAdapter<List<ReportTypeJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ReportTypeJson::class.java), emptySet(), "reportTypes")

    private val sessionStartModeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sessionStartMode")

    /**
     * Looked up by reflection on the first fromJson call that lacks osVersion, then reused.
     * Concurrent first calls may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ReportRequest>? = null

    public override fun fromJson(reader: JsonReader): ReportRequest {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var infoClass: String? = null
        var reportFrom: String? = null
        var reportTypes: List<ReportTypeJson>? = null
        var osVersion: String? = null
        var sessionStartMode: String? = null
        // This flag tells an explicit JSON null apart from an absent key, since both leave
        // sessionStartMode null.
        var sessionStartModeSet: Boolean = false
        // Bitmask of parameters still needing defaults, with all bits set to start. Only bit 5,
        // for osVersion, is ever cleared.
        var mask0 = -1

        reader.beginObject()
        // A repeated key is read again and overwrites the earlier value, and unknown keys (-1) are
        // skipped together with their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> infoId = infoIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("infoId", "infoId", reader)
                1 -> cpId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cpId", "cpId", reader)
                2 -> infoClass = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("infoClass", "infoClass", reader)
                3 -> reportFrom = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reportFrom", "reportFrom", reader)
                4 -> reportTypes = reportTypesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reportTypes", "reportTypes", reader)
                5 -> {
                    osVersion = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    // Bit 5 cleared: osVersion was read, its default value is not needed
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    sessionStartModeSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: ReportRequest
        // (1 shl 5).inv() is -33, and -1 and -33 gives -33, so equality holds exactly when
        // osVersion was read. An object containing osVersion takes this branch, while one without
        // it keeps -1 and goes to the else branch.
        if (mask0 == (1 shl 5).inv()) {
            result = ReportRequest(
                infoId = infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                cpId = cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                infoClass = infoClass ?: throw Util.missingProperty("infoClass", "infoClass", reader),
                reportFrom = reportFrom ?: throw Util.missingProperty("reportFrom", "reportFrom",
                        reader),
                reportTypes = reportTypes ?: throw Util.missingProperty("reportTypes", "reportTypes",
                        reader),
                osVersion = osVersion as String
            )
        } else {
            // osVersion missing: use the synthetic constructor that fills in its default value
            val localConstructor: Constructor<ReportRequest> = this.constructorRef ?:
                    ReportRequest::class.java.getDeclaredConstructor(InfoIdJson::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // osVersion is passed as null here and mask0 still has bit 5 set, so the constructor
            // substitutes the default. The trailing null fills the marker parameter.
            result = localConstructor.newInstance(
                infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                infoClass ?: throw Util.missingProperty("infoClass", "infoClass", reader),
                reportFrom ?: throw Util.missingProperty("reportFrom", "reportFrom", reader),
                reportTypes ?: throw Util.missingProperty("reportTypes", "reportTypes", reader),
                osVersion,
                mask0,
                null
            )
        }
        // Only a present key overrides the property's initial value, and an explicit null does set
        // it to null.
        if (sessionStartModeSet) {
            result.sessionStartMode = sessionStartMode
        }
        return result
    }

    /**
     * Every key is written, including osVersion and sessionStartMode. A null sessionStartMode goes
     * to the nullable adapter, and whether its key then appears depends on the writer's
     * serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: ReportRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, value_.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, value_.cpId)
        writer.name("infoClass")
        stringAdapter.toJson(writer, value_.infoClass)
        writer.name("reportFrom")
        stringAdapter.toJson(writer, value_.reportFrom)
        writer.name("reportTypes")
        reportTypesAdapter.toJson(writer, value_.reportTypes)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value_.sessionStartMode)
        writer.endObject()
    }

    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("ReportRequest").append(')') }
}
