/*
 * Converts between Photo objects and flat JSON objects with 24 fixed keys, using Moshi. Reading
 * matches each key against the options table and hands its value to one of three shared adapters
 * (String, Long or Int), keeping it in a nullable local. Photo is built only after the whole
 * object has been read. Writing emits the same 24 keys, in the same order as options. The position
 * of each name in options must match its branch number in fromJson, so adding or reordering a key
 * means changing both together.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * ClassName PhotoJsonAdapter
 * Description Photo 的 json 转换类
 **/
class PhotoJsonAdapter(moshi: Moshi) : JsonAdapter<Photo>() {
    /** 属性名称*/
    private val options: JsonReader.Options = JsonReader.Options.of(
        "AOI",
        "city",
        "confidence",
        "corePersons",
        "endTime",
        "events",
        "extraInfo",
        "festival",
        "indoor",
        "initImageCnt",
        "nowImageCnt",
        "POI",
        "personsName",
        "personsRelation",
        "persons",
        "reserved1",
        "semanticAnalysis",
        "source",
        "startTime",
        "storyLineID",
        "subStoryLineID",
        "topTags",
        "travelState",
        "updateTime"
    )

    /** 属性类型*/
    private val stringAdapter: JsonAdapter<String>

    /** 属性类型*/
    private val longAdapter: JsonAdapter<Long>

    /** 属性类型*/
    private val intAdapter: JsonAdapter<Int>

    /**
     * The three adapters are looked up once per PhotoJsonAdapter instance and then shared by every
     * key of their type, so a Photo needs only three adapter lookups however many fields it has.
     */
    init{
        val emptySet = emptySet<Annotation>()
        // The last argument only labels the lookup with a field name; this one String adapter
        // still serves all 18 String keys, not just AOI.
        this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet, "aOI")
        // javaPrimitiveType is never null for Long or Int, which is why the !! holds; asking for
        // the primitive class gives Moshi's plain number adapter.
        this.longAdapter = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet, "endTime")
        this.intAdapter = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet, "indoor")
    }

    /**
     * Fixed label for logs and debugging; it does not depend on the Photo being converted.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Photo)"

    /**
     * Reads one JSON object and returns a Photo only if all 24 keys are present with non-null
     * values; otherwise it throws before any Photo is created.
     */
    override fun fromJson(reader: JsonReader): Photo {
        // The reader must be positioned at an object; a JSON array or a bare value makes
        // beginObject throw.
        reader.beginObject()
        // A local that is still null after the loop means its key never appeared, and the
        // constructor call below checks for that.
        var AOI: String? = null
        var city: String? = null
        var confidence: String? = null
        var corePersons: String? = null
        var endTime: Long? = null
        var events: String? = null
        var extraInfo: String? = null
        var festival: String? = null
        var indoor: Int? = null
        var initImageCnt: Int? = null
        var nowImageCnt: Int? = null
        var POI: String? = null
        var personsName: String? = null
        var personsRelation: String? = null
        var persons: String? = null
        var reserved1: String? = null
        var semanticAnalysis: Int? = null
        var source: String? = null
        var startTime: Long? = null
        var storyLineID: String? = null
        var subStoryLineID: String? = null
        var topTags: String? = null
        var travelState: String? = null
        var updateTime: Long? = null
        // Keys may come in any order. A repeated key simply overwrites the earlier value, so in
        // {"city":"a","city":"b"} city ends up as "b".
        while (reader.hasNext()) {
            // selectName returns the key's index in options, for example 4 for "endTime", or -1
            // for a name that is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, so {"foo":{"x":1}}
                    // is skipped, nested object included, and reading carries on.
                    reader.skipName()
                    reader.skipValue()
                }

                // JSON key AOI fills property aOI. An explicit {"AOI":null} throws at once through
                // unexpectedNull, naming both the property and the key, rather than waiting for
                // the missing-property check.
                0 -> AOI = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "aOI",
                    "AOI",
                    reader
                )

                1 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "city",
                    "city",
                    reader
                )

                2 -> confidence = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "confidence",
                    "confidence",
                    reader
                )

                3 -> corePersons = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "corePersons",
                    "corePersons",
                    reader
                )

                // Time keys are read as Long. A value that is not a number fails inside
                // longAdapter before the null check is reached.
                4 -> endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endTime",
                    "endTime",
                    reader
                )

                5 -> events = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "events",
                    "events",
                    reader
                )

                6 -> extraInfo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "extraInfo",
                    "extraInfo",
                    reader
                )

                7 -> festival = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "festival",
                    "festival",
                    reader
                )

                // indoor, initImageCnt, nowImageCnt and semanticAnalysis all go through
                // intAdapter, so each must be a JSON number.
                8 -> indoor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "indoor",
                    "indoor",
                    reader
                )

                9 -> initImageCnt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "initImageCnt",
                    "initImageCnt",
                    reader
                )

                10 -> nowImageCnt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "nowImageCnt",
                    "nowImageCnt",
                    reader
                )

                // Like AOI, the upper-case key POI fills the property pOI.
                11 -> POI = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pOI",
                    "POI",
                    reader
                )

                12 -> personsName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "personsName",
                    "personsName",
                    reader
                )

                13 -> personsRelation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "personsRelation",
                    "personsRelation",
                    reader
                )

                14 -> persons = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "persons",
                    "persons",
                    reader
                )

                15 -> reserved1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "reserved1",
                    "reserved1",
                    reader
                )

                16 -> semanticAnalysis = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "semanticAnalysis",
                    "semanticAnalysis",
                    reader
                )

                17 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "source",
                    "source",
                    reader
                )

                18 -> startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startTime",
                    "startTime",
                    reader
                )

                19 -> storyLineID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "storyLineID",
                    "storyLineID",
                    reader
                )

                20 -> subStoryLineID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "subStoryLineID",
                    "subStoryLineID",
                    reader
                )

                21 -> topTags = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "topTags",
                    "topTags",
                    reader
                )

                22 -> travelState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "travelState",
                    "travelState",
                    reader
                )

                // updateTime is the last entry in options; index 23 is the highest that selectName
                // can return here.
                23 -> updateTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "updateTime",
                    "updateTime",
                    reader
                )

                else -> Unit
            }
        }
        // Consumes the closing brace; this is reached only once hasNext reports that the object
        // has no more keys.
        reader.endObject()
        // Named arguments are evaluated in the order written, so for input {} the first error
        // reported is the missing aOI, even if other keys are also missing.
        return Photo(
            aOI = AOI ?: throw Util.missingProperty("aOI", "AOI", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader),
            confidence = confidence ?: throw Util.missingProperty(
                "confidence",
                "confidence",
                reader
            ),
            corePersons = corePersons ?: throw Util.missingProperty(
                "corePersons",
                "corePersons",
                reader
            ),
            endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader),
            extraInfo = extraInfo ?: throw Util.missingProperty("extraInfo", "extraInfo", reader),
            festival = festival ?: throw Util.missingProperty("festival", "festival", reader),
            indoor = indoor ?: throw Util.missingProperty("indoor", "indoor", reader),
            initImageCnt = initImageCnt ?: throw Util.missingProperty(
                "initImageCnt",
                "initImageCnt",
                reader
            ),
            nowImageCnt = nowImageCnt ?: throw Util.missingProperty(
                "nowImageCnt",
                "nowImageCnt",
                reader
            ),
            pOI = POI ?: throw Util.missingProperty("pOI", "POI", reader),
            personsName = personsName ?: throw Util.missingProperty(
                "personsName",
                "personsName",
                reader
            ),
            personsRelation = personsRelation ?: throw Util.missingProperty(
                "personsRelation",
                "personsRelation",
                reader
            ),
            persons = persons ?: throw Util.missingProperty("persons", "persons", reader),
            reserved1 = reserved1 ?: throw Util.missingProperty("reserved1", "reserved1", reader),
            semanticAnalysis = semanticAnalysis ?: throw Util.missingProperty(
                "semanticAnalysis",
                "semanticAnalysis",
                reader
            ),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            storyLineID = storyLineID ?: throw Util.missingProperty(
                "storyLineID",
                "storyLineID",
                reader
            ),
            subStoryLineID = subStoryLineID ?: throw Util.missingProperty(
                "subStoryLineID",
                "subStoryLineID",
                reader
            ),
            topTags = topTags ?: throw Util.missingProperty("topTags", "topTags", reader),
            travelState = travelState ?: throw Util.missingProperty(
                "travelState",
                "travelState",
                reader
            ),
            updateTime = updateTime ?: throw Util.missingProperty("updateTime", "updateTime", reader)
        )
    }

    /**
     * Writes all 24 keys on every call, since every Photo property used here is non-null.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Photo?) {
        // A null Photo is rejected rather than written as JSON null. Callers that need null output
        // must use the nullSafe() wrapper, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, so this output read back through fromJson gives an
        // equal set of values.
        writer.beginObject()
        // The JSON key stays upper case (AOI) while the property is aOI, the reverse of the
        // mapping in fromJson.
        writer.name("AOI")
        stringAdapter.toJson(writer, value_.aOI)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("confidence")
        stringAdapter.toJson(writer, value_.confidence)
        writer.name("corePersons")
        stringAdapter.toJson(writer, value_.corePersons)
        writer.name("endTime")
        // endTime is written as a JSON number through the shared Long adapter.
        longAdapter.toJson(writer, value_.endTime)
        writer.name("events")
        stringAdapter.toJson(writer, value_.events)
        writer.name("extraInfo")
        stringAdapter.toJson(writer, value_.extraInfo)
        writer.name("festival")
        stringAdapter.toJson(writer, value_.festival)
        writer.name("indoor")
        intAdapter.toJson(writer, value_.indoor)
        writer.name("initImageCnt")
        intAdapter.toJson(writer, value_.initImageCnt)
        writer.name("nowImageCnt")
        intAdapter.toJson(writer, value_.nowImageCnt)
        // Same case mapping as AOI: property pOI is written under the key POI.
        writer.name("POI")
        stringAdapter.toJson(writer, value_.pOI)
        writer.name("personsName")
        stringAdapter.toJson(writer, value_.personsName)
        writer.name("personsRelation")
        stringAdapter.toJson(writer, value_.personsRelation)
        writer.name("persons")
        stringAdapter.toJson(writer, value_.persons)
        writer.name("reserved1")
        stringAdapter.toJson(writer, value_.reserved1)
        writer.name("semanticAnalysis")
        // semanticAnalysis is an Int field and is written as a number, not as a string.
        intAdapter.toJson(writer, value_.semanticAnalysis)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("storyLineID")
        stringAdapter.toJson(writer, value_.storyLineID)
        writer.name("subStoryLineID")
        stringAdapter.toJson(writer, value_.subStoryLineID)
        writer.name("topTags")
        stringAdapter.toJson(writer, value_.topTags)
        writer.name("travelState")
        stringAdapter.toJson(writer, value_.travelState)
        writer.name("updateTime")
        longAdapter.toJson(writer, value_.updateTime)
        // Closes the object; leaving this out would leave the writer in an unfinished-object
        // state.
        writer.endObject()
    }
}
