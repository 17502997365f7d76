/*
 * Converts RecentFastAppEntity to and from a JSON object with nine string fields. fromJson reads
 * names in any order into local nullables and builds the entity only after the object closes.
 * toJson writes all nine names in a fixed order and emits null for empty optional values.
 * serviceId, clickTime and categoryId are required, and actionlist stays a raw string here, not a
 * parsed list.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecentFastAppEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecentFastAppEntity>() {
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RecentFastAppEntity").append(')')
    }

    /**
     * selectName returns the index of a name in this list, so each branch in fromJson is tied to
     * this order; for example "categoryId" is index 6. Adding or reordering names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "clickTime", "clickSource",
        "picIconSmallUrl", "cornerMarkUrl", "serviceName", "categoryId", "brandName", "actionlist")

    /**
     * One adapter serves all three required fields; a JSON null comes back as null, and fromJson
     * turns that into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "serviceId")

    /**
     * Shared by the six optional fields, so a JSON null is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "clickSource")

    public override fun fromJson(reader: JsonReader): RecentFastAppEntity {
        var serviceId: String? = null
        var clickTime: String? = null
        var clickSource: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var categoryId: String? = null
        var brandName: String? = null
        var actionlist: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
        	when (reader.selectName(options)) {
        	    0 -> {
        		    // An explicit null for a required field fails at once, naming the field and
        		    // the reader's path.
        		    serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
        	    }
        	    1 -> {
        		    clickTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickTime", "clickTime", reader)
        	    }
        	    2 -> {
        		    clickSource = nullableStringAdapter.fromJson(reader)
        	    }
        	    3 -> {
        		    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
        	    }
        	    4 -> {
        		    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
        	    }
        	    5 -> {
        		    serviceName = nullableStringAdapter.fromJson(reader)
        	    }
        	    6 -> {
        		    categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
        	    }
        	    7 -> {
        		    brandName = nullableStringAdapter.fromJson(reader)
        	    }
        	    8 -> {
        		    actionlist = nullableStringAdapter.fromJson(reader)
        	    }
        	    -1 -> {
              		// Unknown name, skip it.
              		reader.skipName()
              		// Skipping both the name and its value keeps the reader lined up on the next
              		// name, so unknown keys are ignored rather than rejected.
              		reader.skipValue()
        	    }
        	}
        }
        reader.endObject()
        // A required name that is absent is caught only here: {"serviceId":"a","categoryId":"c"}
        // gets through the loop but throws missingProperty for clickTime. If a name repeats, its
        // last value wins.
        return RecentFastAppEntity(
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
            clickTime = clickTime ?: throw Util.missingProperty("clickTime", "clickTime", reader),
            clickSource = clickSource,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId",
                reader),
            brandName = brandName,
            actionlist = actionlist,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RecentFastAppEntity?) {
        if (value_ == null) {
            // A null entity is refused rather than written as JSON null; callers that want null
            // output wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("clickTime")
        stringAdapter.toJson(writer, value_.clickTime)
        writer.name("clickSource")
        nullableStringAdapter.toJson(writer, value_.clickSource)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("actionlist")
        nullableStringAdapter.toJson(writer, value_.actionlist)
        writer.endObject()
    }
}
