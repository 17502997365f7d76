/*
 * Converts RecentFastApp to and from a JSON object with eight names. fromJson collects values by
 * name in any order, ignores unknown names and builds the object after the closing brace. A
 * missing serviceId or categoryId is caught only then, but an explicit null for either fails as
 * soon as it is read. actionlist is decoded as a JSON array of FastAppActionJson through its own
 * adapter, and the other seven fields are plain strings. toJson writes every name in a fixed
 * order, including the null ones.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppActionJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecentFastAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecentFastApp>() {
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RecentFastApp").append(')')
    }

    /**
     * Positions here are the codes selectName returns; for example "actionlist" is 7, so the
     * branches in fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "picIconSmallUrl", "cornerMarkUrl",
        "serviceName", "brandName", "categoryId", "clickSource", "actionlist")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "serviceId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "picIconSmallUrl")

    /**
     * Builds the List<FastAppActionJson> type so Moshi decodes each array element with the
     * FastAppActionJson adapter. A JSON null gives a null list, which is kept as it is.
     */
    private val actionlistAdapter: JsonAdapter<List<FastAppActionJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FastAppActionJson::class.java),
        emptySet(), "actionlist")

    public override fun fromJson(reader: JsonReader): RecentFastApp {
        var serviceId: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var categoryId: String? = null
        var clickSource: String? = null
        var actionlist: List<FastAppActionJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
        	when (reader.selectName(options)) {
        	    0 -> {
        		    // Rejects an explicit null for this required id right away, reporting the
        		    // field and the reader's path.
        		    serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
        	    }
        	    1 -> {
        		    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
        	    }
        	    2 -> {
        		    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
        	    }
        	    3 -> {
        		    serviceName = nullableStringAdapter.fromJson(reader)
        	    }
        	    4 -> {
        		    brandName = nullableStringAdapter.fromJson(reader)
        	    }
        	    5 -> {
        		    categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
        	    }
        	    6 -> {
        		    clickSource = nullableStringAdapter.fromJson(reader)
        	    }
        	    7 -> {
        		    actionlist = actionlistAdapter.fromJson(reader)
        	    }
        	    -1 -> {
              		// Unknown name, skip it.
              		reader.skipName()
              		// Both the name and the value are skipped so the next selectName starts at a
              		// name.
              		reader.skipValue()
        	    }
        	}
        }
        reader.endObject()
        // Missing required names show up here: {"serviceId":"s"} throws missingProperty for
        // categoryId. A name that appears twice keeps its last value.
        return RecentFastApp(
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            brandName = brandName,
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId",
                reader),
            clickSource = clickSource,
            actionlist = actionlist,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RecentFastApp?) {
        if (value_ == null) {
            // A null RecentFastApp is refused rather than written as JSON null; nullSafe() allows
            // it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("clickSource")
        nullableStringAdapter.toJson(writer, value_.clickSource)
        writer.name("actionlist")
        // A null list is still written under its name as JSON null, and fromJson reads it back as
        // null.
        actionlistAdapter.toJson(writer, value_.actionlist)
        writer.endObject()
    }
}
