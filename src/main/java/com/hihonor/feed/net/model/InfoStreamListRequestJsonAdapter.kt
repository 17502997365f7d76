/*
 * Converts InfoStreamListRequest to and from JSON with Moshi. Each property is handed to a nested
 * adapter, and these adapters are obtained from the Moshi instance once, when this adapter is
 * constructed. fromJson matches keys against a fixed name table and keeps each value in a local.
 * It also records in a bitmask which defaulted constructor parameters it saw. It then builds the
 * object through the primary constructor, or, when any default is still needed, through the
 * reflective defaults constructor cached in constructorRef. sessionStartMode is not a constructor
 * argument and is assigned after construction. toJson writes every property in the same order as
 * the name table.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.InfoIdJson

class InfoStreamListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<InfoStreamListRequest>() {
    /**
     * The position of each key here is the index selectName returns, and the when branches in
     * fromJson match on those indices. Inserting or reordering a name shifts every later branch.
     * Keys not listed come back as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "categoryId",
        "allowStick",
        "offPersonalRec",
        "needVideoDetail",
        "callPosition",
        "osVersion",
        "videoCodecType",
        "infoId",
        "locInfo",
        "requestTimes",
        "model",
        "machineType",
        "highLevel",
        "filter", "extFeature",
        "bizStrategies",
        "experiment",
        "categoryVersion",
        "bizStrategiesDigest",
        "sceneCode",
        "entryStyle",
        "sessionId",
        "rootCategoryId",
        "interestTags",
        "sessionStartMode"
    )

    /**
     * This non-null String adapter is shared by every required string key: categoryId,
     * callPosition, osVersion, videoCodecType and sceneCode. The callers turn a JSON null read
     * through it into an unexpectedNull error.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "categoryId"
    )

    /**
     * The boxed Int type lets a JSON null decode to null. This adapter is shared by every Int?
     * property.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "allowStick"
    )

    private val infoIdAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(
        InfoIdJson::class.java,
        emptySet(),
        "infoId"
    )

    private val locInfoAdapter: JsonAdapter<LocInfoJson?> = moshi.adapter(
        LocInfoJson::class.java,
        emptySet(),
        "locInfo"
    )

    /**
     * This adapter is shared by requestTimes and categoryVersion.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "requestTimes"
    )

    private val filterAdapter: JsonAdapter<InfoStreamListFilterRequest?> = moshi.adapter(
        InfoStreamListFilterRequest::class.java, emptySet(),
        "filter"
    )

    private val extFeatureAdapter: JsonAdapter<InfoStreamExtFeatureJson?> = moshi.adapter(
        InfoStreamExtFeatureJson::class.java,
        emptySet(),
        "extFeature"
    )

    /**
     * Building the List type with Types.newParameterizedType makes each element decode as
     * BizStrategyiesJson rather than as a raw map.
     */
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BizStrategyiesJson::class.java
        ),
        emptySet(),
        "bizStrategies"
    )

    private val experimentAdapter: JsonAdapter<ExperimentJson?> = moshi.adapter(
        ExperimentJson::class.java,
        emptySet(),
        "experiment"
    )

    /**
     * This nullable String adapter is used for bizStrategiesDigest, sessionId, rootCategoryId and
     * sessionStartMode.
     */
    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "bizStrategiesDigest"
    )

    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "interestTags"
    )

    @Volatile
    private var constructorRef: Constructor<InfoStreamListRequest>? = null

    override fun fromJson(reader: JsonReader): InfoStreamListRequest {
        var categoryId: String? = null
        var allowStick: Int? = null
        var offPersonalRec: Int? = null
        var needVideoDetail: Int? = null
        var callPosition: String? = null
        var osVersion: String? = null
        var videoCodecType: String? = null
        var infoId: InfoIdJson? = null
        var locInfo: LocInfoJson? = null
        var requestTimes: Long? = null
        var model: Int? = null
        var machineType: Int? = null
        var highLevel: Int? = null
        var filter: InfoStreamListFilterRequest? = null
        var extFeature: InfoStreamExtFeatureJson? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var experiment: ExperimentJson? = null
        var categoryVersion: Long? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        var entryStyle: Int? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var interestTags: List<String>? = null
        var sessionStartMode: String? = null
        // Records whether the sessionStartMode key appeared at all. An absent key then leaves
        // whatever value the class itself gives, while an explicit null still overwrites it.
        var sessionStartModeSeen = 0
        // Each bit cleared marks a defaulted constructor parameter that was read from the JSON
        var mask0 = -1

        // The reader fails here if the next token is not a JSON object.
        reader.beginObject()

        // Bit n of mask0 stands for constructor parameter n. Only parameters with defaults (index
        // 3 and indices 5 through 23) ever clear a bit. categoryId, allowStick, offPersonalRec and
        // callPosition leave the mask alone.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its value must be consumed so the
                    // reader is left on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A categoryId that is present but null fails right away. A missing categoryId
                    // is caught after the loop by missingProperty.
                    categoryId = requiredStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryId",
                        "categoryId",
                        reader
                    )
                }

                // allowStick and offPersonalRec have no default, so they clear no bit, and an
                // absent key simply leaves null.
                1 -> allowStick = nullableIntAdapter.fromJson(reader)
                2 -> offPersonalRec = nullableIntAdapter.fromJson(reader)
                3 -> {
                    needVideoDetail = nullableIntAdapter.fromJson(reader)
                    // 0x08 is bit 3, the index of needVideoDetail among the constructor
                    // parameters.
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    callPosition = requiredStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("callPosition", "callPosition", reader)
                }

                5 -> {
                    osVersion = requiredStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    videoCodecType = requiredStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoCodecType", "videoCodecType", reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives null
                    // instead of the parameter's default. Only an absent key keeps the default.
                    infoId = infoIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    locInfo = locInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    requestTimes = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    model = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    machineType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    highLevel = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    filter = filterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    extFeature = extFeatureAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    experiment = experimentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    categoryVersion = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    bizStrategiesDigest = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    sceneCode = requiredStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sceneCode", "sceneCode", reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    entryStyle = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    sessionId = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    rootCategoryId = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }

                23 -> {
                    interestTags = stringListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }

                24 -> {
                    sessionStartMode = optionalStringAdapter.fromJson(reader)
                    // sessionStartMode is not a constructor parameter, so it sets the seen flag
                    // instead of a mask bit.
                    sessionStartModeSeen = 1
                }
            }
        }

        reader.endObject()

        val result: InfoStreamListRequest
        // All defaulted parameters present: call the primary constructor directly
        if (mask0 == -16777193) {
            // -16777193 equals ~0xFFFFE8, which means bits 3, 5, 6, 7 and 8 through 23 are
            // cleared: every defaulted parameter was read. For example, if needVideoDetail is
            // missing, bit 3 stays set, mask0 is -16777185, and the else branch runs. The `as
            // String` casts below cannot meet null, because those bits are cleared only after a
            // non-null read.
            result = InfoStreamListRequest(
                categoryId = categoryId ?: throw Util.missingProperty(
                    "categoryId",
                    "categoryId",
                    reader
                ),
                allowStick = allowStick,
                offPersonalRec = offPersonalRec,
                needVideoDetail = needVideoDetail,
                callPosition = callPosition ?: throw Util.missingProperty(
                    "callPosition",
                    "callPosition",
                    reader
                ),
                osVersion = osVersion as String,
                videoCodecType = videoCodecType as String,
                infoId = infoId,
                locInfo = locInfo,
                requestTimes = requestTimes,
                model = model,
                machineType = machineType,
                highLevel = highLevel,
                filter = filter,
                extFeature = extFeature,
                bizStrategies = bizStrategies,
                experiment = experiment,
                categoryVersion = categoryVersion,
                bizStrategiesDigest = bizStrategiesDigest,
                sceneCode = sceneCode as String,
                entryStyle = entryStyle,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                interestTags = interestTags
            )
        } else {
            // The defaults constructor takes the 24 declared parameters, then an int mask, then a
            // DefaultConstructorMarker. Kotlin substitutes the declared default for every
            // parameter whose mask bit is set. The listed classes must match the primary
            // constructor's parameters in count, order and boxing.
            val ctor = constructorRef ?: InfoStreamListRequest::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                InfoIdJson::class.java,
                LocInfoJson::class.java,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                InfoStreamListFilterRequest::class.java,
                InfoStreamExtFeatureJson::class.java,
                List::class.java,
                ExperimentJson::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // This store runs on every call through this branch. After the first lookup it just
            // rewrites the same cached constructor.
            constructorRef = ctor

            // The 26 slots hold the 24 constructor arguments, the mask at index 24 and the marker
            // at index 25. Slots for absent defaulted parameters hold null and are ignored,
            // because their mask bits are still set.
            val args = arrayOfNulls<Any>(26)
            // categoryId and callPosition have no default, so their absence is an error on this
            // path as well.
            args[0] = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader)
            args[1] = allowStick
            args[2] = offPersonalRec
            args[3] = needVideoDetail
            args[4] = callPosition ?: throw Util.missingProperty("callPosition", "callPosition", reader)
            args[5] = osVersion
            args[6] = videoCodecType
            args[7] = infoId
            args[8] = locInfo
            args[9] = requestTimes
            args[10] = model
            args[11] = machineType
            args[12] = highLevel
            args[13] = filter
            args[14] = extFeature
            args[15] = bizStrategies
            args[16] = experiment
            args[17] = categoryVersion
            args[18] = bizStrategiesDigest
            args[19] = sceneCode
            args[20] = entryStyle
            args[21] = sessionId
            args[22] = rootCategoryId
            args[23] = interestTags
            args[24] = mask0
            args[25] = null

            // Any exception from newInstance is not caught here and propagates to the caller of
            // fromJson.
            result = ctor.newInstance(*args)
        }

        // The assignment happens only when the key was seen, so an absent key keeps the class's
        // own value while an explicit null sets null.
        if (sessionStartModeSeen != 0) {
            result.sessionStartMode = sessionStartMode
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: InfoStreamListRequest?) {
        // Null values are rejected, so callers that need nullable output wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written whether or not it was set. Whether a null value appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("categoryId")
        requiredStringAdapter.toJson(writer, value_.categoryId)

        writer.name("allowStick")
        nullableIntAdapter.toJson(writer, value_.allowStick)

        writer.name("offPersonalRec")
        nullableIntAdapter.toJson(writer, value_.offPersonalRec)

        writer.name("needVideoDetail")
        nullableIntAdapter.toJson(writer, value_.needVideoDetail)

        writer.name("callPosition")
        requiredStringAdapter.toJson(writer, value_.callPosition)

        writer.name("osVersion")
        requiredStringAdapter.toJson(writer, value_.osVersion)

        writer.name("videoCodecType")
        requiredStringAdapter.toJson(writer, value_.videoCodecType)

        writer.name("infoId")
        infoIdAdapter.toJson(writer, value_.infoId)

        writer.name("locInfo")
        locInfoAdapter.toJson(writer, value_.locInfo)

        writer.name("requestTimes")
        longAdapter.toJson(writer, value_.requestTimes)

        writer.name("model")
        nullableIntAdapter.toJson(writer, value_.model)

        writer.name("machineType")
        nullableIntAdapter.toJson(writer, value_.machineType)

        writer.name("highLevel")
        nullableIntAdapter.toJson(writer, value_.highLevel)

        writer.name("filter")
        filterAdapter.toJson(writer, value_.filter)

        writer.name("extFeature")
        extFeatureAdapter.toJson(writer, value_.extFeature)

        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, value_.bizStrategies)

        writer.name("experiment")
        experimentAdapter.toJson(writer, value_.experiment)

        writer.name("categoryVersion")
        longAdapter.toJson(writer, value_.categoryVersion)

        writer.name("bizStrategiesDigest")
        optionalStringAdapter.toJson(writer, value_.bizStrategiesDigest)

        writer.name("sceneCode")
        requiredStringAdapter.toJson(writer, value_.sceneCode)

        writer.name("entryStyle")
        nullableIntAdapter.toJson(writer, value_.entryStyle)

        writer.name("sessionId")
        optionalStringAdapter.toJson(writer, value_.sessionId)

        writer.name("rootCategoryId")
        optionalStringAdapter.toJson(writer, value_.rootCategoryId)

        writer.name("interestTags")
        stringListAdapter.toJson(writer, value_.interestTags)

        writer.name("sessionStartMode")
        // sessionStartMode is written like any other property, even though fromJson assigns it
        // only after construction.
        optionalStringAdapter.toJson(writer, value_.sessionStartMode)

        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 21 for
        // the class name and 1 for the closing parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("InfoStreamListRequest")
            append(')')
        }
    }
}
