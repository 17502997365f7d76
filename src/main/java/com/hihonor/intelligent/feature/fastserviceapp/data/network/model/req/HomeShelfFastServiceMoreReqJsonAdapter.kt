/*
 * Converts between JSON objects and HomeShelfFastServiceMoreReq for Moshi, reading eight named
 * properties and writing them back in a fixed order. Each property goes through a delegate adapter
 * that Moshi supplies at construction, so DeviceInfoReq, SpaceInfoReq and the
 * FeaturedMoreRemainService list are handled by their own adapters. fromJson records in a bit mask
 * which optional properties appeared. When all of them appeared, it calls the primary constructor
 * directly; otherwise it calls the default-argument constructor, found by reflection and cached in
 * a volatile field after the first lookup. fromJson fails if bizDomain or deviceInfo is absent or
 * JSON null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedMoreRemainService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class HomeShelfFastServiceMoreReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<HomeShelfFastServiceMoreReq>() {
    /**
     * A name's index here is its case number in fromJson, and for the optional properties it also
     * matches the mask bit 1 shl index, so reordering entries means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizDomain", "privacySwitch",
      "categoryCode", "deviceInfo", "pageNum", "pageSize", "spaceInfo", "resourceItems")

    /**
     * Non-null String delegate; a null it returns becomes an unexpectedNull error in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bizDomain")

    /**
     * One boxed Int? delegate serves privacySwitch, pageNum and pageSize, so a JSON null reads as
     * null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "privacySwitch")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryCode")

    /**
     * Non-null target type: a JSON null for deviceInfo is rejected in fromJson.
     */
    private val deviceInfoReqAdapter: JsonAdapter<DeviceInfoReq> =
        moshi.adapter(DeviceInfoReq::class.java, emptySet(), "deviceInfo")

    private val nullableSpaceInfoReqAdapter: JsonAdapter<SpaceInfoReq?> =
        moshi.adapter(SpaceInfoReq::class.java, emptySet(), "spaceInfo")

    /**
     * Built from List<FeaturedMoreRemainService> so Moshi supplies the element adapter; both the
     * list and its elements may be null.
     */
    private val nullableListOfFeaturedMoreRemainServiceAdapter:
    JsonAdapter<List<FeaturedMoreRemainService?>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, FeaturedMoreRemainService::class.java), emptySet(),
        "resourceItems")

    @Volatile
    private var constructorRef: Constructor<HomeShelfFastServiceMoreReq>? = null

    /**
     * Capacity 49 is the exact length: 21 for "GeneratedJsonAdapter(", 27 for the class name and 1
     * for ')'.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("HomeShelfFastServiceMoreReq").append(')') }

    override fun fromJson(reader: JsonReader): HomeShelfFastServiceMoreReq {
        // Read the cache once so the whole call uses a single value.
        var constructorRef = this.constructorRef
        var bizDomain: String? = null
        var privacySwitch: Int? = null
        var categoryCode: String? = null
        var deviceInfo: DeviceInfoReq? = null
        var pageNum: Int? = null
        var pageSize: Int? = null
        var spaceInfo: SpaceInfoReq? = null
        var resourceItems: List<FeaturedMoreRemainService?>? = null
        // All bits start set, and each optional case clears its own bit; bits 1 (bizDomain) and 8
        // (deviceInfo) are never cleared because those properties have no default path.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns a known name's index or -1; unknown names are skipped with their
            // values, and a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                  reader.skipName()
                  reader.skipValue()
                }
                // JSON null here raises unexpectedNull, distinct from the missingProperty error
                // raised later when the key is absent.
                0 -> bizDomain = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bizDomain", "bizDomain", reader)
                // The bit is cleared even when the value read is null, so an explicit null is kept
                // rather than replaced by the default.
                1 ->
                      { privacySwitch = nullableIntAdapter.fromJson(reader)
                        mask = mask and 2.inv() }
                2 -> { categoryCode = nullableStringAdapter.fromJson(reader)
                       mask = mask and 4.inv() }
                3 -> deviceInfo = deviceInfoReqAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                4 ->
                      { pageNum = nullableIntAdapter.fromJson(reader)
                        mask = mask and 16.inv() }
                5 -> { pageSize = nullableIntAdapter.fromJson(reader)
                       mask = mask and 32.inv() }
                6 -> { spaceInfo = nullableSpaceInfoReqAdapter.fromJson(reader)
                    mask = mask and 64.inv() }
                7 -> { resourceItems = nullableListOfFeaturedMoreRemainServiceAdapter.fromJson(
                    reader)
                    mask = mask and 128.inv() }
            } }
        reader.endObject()
        // -247 is -1 with bits 2, 4, 16, 32, 64 and 128 cleared (-1 - 246), meaning every optional
        // property appeared and no defaults are needed.
        if (mask == -247) {
            if (bizDomain == null) { throw Util.missingProperty("bizDomain", "bizDomain", reader) }
            if (deviceInfo == null) { throw Util.missingProperty("deviceInfo", "deviceInfo",
                reader) }
            return HomeShelfFastServiceMoreReq(bizDomain, privacySwitch, categoryCode, deviceInfo,
                pageNum, pageSize, spaceInfo, resourceItems) }
        else { return (constructorRef ?: HomeShelfFastServiceMoreReq::class.java.getDeclaredConstructor(
                                                    String::class.java,
                                                    Int::class.javaObjectType, String::class.java,
                                                    DeviceInfoReq::class.java,
                                                    Int::class.javaObjectType,
                                                    Int::class.javaObjectType,
                                                    SpaceInfoReq::class.java,
                                                    List::class.java, Int::class.javaPrimitiveType,
                                                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The default-argument constructor takes the eight values, then the mask, whose
                // set bits select defaults, then a null marker; e.g. JSON with only bizDomain and
                // deviceInfo leaves mask -1, so all six optional parameters take defaults. Storing
                // the constructor here lets later calls skip reflection.
                this.constructorRef = it })
                .newInstance(bizDomain ?: throw Util.missingProperty("bizDomain", "bizDomain",
                                                        reader), privacySwitch,
                                categoryCode,
                                deviceInfo ?: throw Util.missingProperty("deviceInfo",
                                                 "deviceInfo", reader),
                                pageNum, pageSize, spaceInfo, resourceItems, mask, null) }
    }

    /**
     * A null value throws before anything is written, so nullable values need nullSafe();
     * otherwise all eight names are written in fixed order, and nulls are emitted or dropped
     * according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: HomeShelfFastServiceMoreReq?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        value?.run {
            writer.name("bizDomain")
            stringAdapter.toJson(writer, bizDomain)
            writer.name("privacySwitch")
            nullableIntAdapter.toJson(writer, privacySwitch)
            writer.name("categoryCode")
            nullableStringAdapter.toJson(writer, categoryCode)
            writer.name("deviceInfo")
            deviceInfoReqAdapter.toJson(writer, deviceInfo)
            writer.name("pageNum")
            nullableIntAdapter.toJson(writer, pageNum)
            writer.name("pageSize")
            nullableIntAdapter.toJson(writer, pageSize)
            writer.name("spaceInfo")
            nullableSpaceInfoReqAdapter.toJson(writer, spaceInfo)
            writer.name("resourceItems")
            nullableListOfFeaturedMoreRemainServiceAdapter.toJson(writer, resourceItems) }
        writer.endObject()
                                         } }
