/*
 * Reads and writes UploadResultRequest as a JSON object with six required keys. Strings, ints and
 * the nested reportExtraInfo object go through three adapters taken from the Moshi instance once,
 * at construction. fromJson walks the object in any key order, fills one nullable local per key
 * and skips unknown keys. It builds the request only after endObject and throws for any key that
 * never appeared. toJson writes all six keys in declaration order, and the nested object goes
 * through whatever adapter Moshi resolves for UploadResultReportInfoRequest.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UploadResultRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadResultRequest>() {
    /**
     * The position of each name is the index that selectName returns, so reordering this list
     * means reordering the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reportId",
        "reportType", "reportEventId", "reportExtraInfo", "reportStatus", "reportFailCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "reportId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, 
        emptySet(), "reportType")

    /**
     * This adapter comes from Moshi rather than being built here, so nested reading and writing
     * follow the adapter that Moshi registers for that type.
     */
    private val reportInfoRequestAdapter: JsonAdapter<UploadResultReportInfoRequest> =
        moshi.adapter(UploadResultReportInfoRequest::class.java, emptySet(), "reportExtraInfo")

    public override fun fromJson(reader: JsonReader): UploadResultRequest {
        var reportId: String? = null
        var reportType: Int? = null
        var reportEventId: String? = null
        var reportExtraInfo: UploadResultReportInfoRequest? = null
        var reportStatus: Int? = null
        var reportFailCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"reportType":1,"foo":2,...}, reportType gives index 1 and foo gives
            // -1, so foo is skipped along with its value. A key repeated later overwrites the
            // earlier value.
            when (reader.selectName(this.options)) {
                0 -> reportId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportId",
                    "reportId", reader)

                1 -> reportType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportType",
                    "reportType", reader)

                2 -> reportEventId = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("reportEventId", "reportEventId", reader)

                // An explicit JSON null here throws unexpectedNull, while an absent key is caught
                // below as missingProperty, so the two failures can be told apart.
                3 -> reportExtraInfo = this.reportInfoRequestAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reportExtraInfo", "reportExtraInfo", reader)

                4 -> reportStatus = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reportStatus", "reportStatus", reader)

                5 -> reportFailCode = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("reportFailCode", "reportFailCode", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UploadResultRequest(
            reportId = reportId ?: throw Util.missingProperty("reportId",
                "reportId", reader),
            reportType = reportType ?: throw Util.missingProperty("reportType",
                "reportType", reader),
            reportEventId = reportEventId ?: throw Util.missingProperty("reportEventId",
                "reportEventId", reader),
            reportExtraInfo = reportExtraInfo ?: throw Util.missingProperty("reportExtraInfo",
                "reportExtraInfo", reader),
            reportStatus = reportStatus ?: throw Util.missingProperty("reportStatus",
                "reportStatus", reader),
            reportFailCode = reportFailCode ?: throw Util.missingProperty("reportFailCode",
                "reportFailCode", reader)
        )
    }

    /**
     * Unlike in fromJson, unknown keys play no part in output: exactly these six names are
     * written, each once.
     */
    public override fun toJson(writer: JsonWriter, value: UploadResultRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reportId")
        this.stringAdapter.toJson(writer, value.reportId)
        writer.name("reportType")
        this.intAdapter.toJson(writer, value.reportType)
        writer.name("reportEventId")
        this.stringAdapter.toJson(writer, value.reportEventId)
        writer.name("reportExtraInfo")
        this.reportInfoRequestAdapter.toJson(writer, value.reportExtraInfo)
        writer.name("reportStatus")
        this.intAdapter.toJson(writer, value.reportStatus)
        writer.name("reportFailCode")
        this.stringAdapter.toJson(writer, value.reportFailCode)
        writer.endObject()
    }

    /**
     * 41 = 21 characters of prefix + 19 of the class name + 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("UploadResultRequest").append(')')
        }
}
