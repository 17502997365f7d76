/*
 * Converts CardShelfMoreRequest to and from JSON with Moshi, handing each of the eight values to a
 * per-type delegate adapter built once from the Moshi instance. fromJson accepts the names in any
 * order and records which ones appeared in a bit mask. When any name is absent, it calls the
 * Kotlin defaults constructor, found by reflection and then cached. toJson writes all eight names
 * in a fixed order.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardShelfMoreRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardShelfMoreRequest>() {
    /**
     * Name order fixes the index selectName returns, so it must stay in step with the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizDomain", "spaceInfo",
        "privacySwitch", "categoryCode", "deviceInfo", "resourceItems", "pageNum", "pageSize")

    /**
     * Shared by bizDomain and categoryCode; the last argument only names the field in Moshi error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "bizDomain")

    private val nullableSpaceInfoAdapter: JsonAdapter<SpaceInfo?> =
        moshi.adapter(SpaceInfo::class.java, emptySet(), "spaceInfo")

    /**
     * javaObjectType asks for the boxed Integer adapter so a JSON null becomes a Kotlin null; the
     * same adapter serves privacySwitch, pageNum and pageSize.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "privacySwitch")

    private val nullableDeviceInfoAdapter: JsonAdapter<DeviceInfo?> =
        moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val nullableListOfResourceItemsAdapter: JsonAdapter<List<ResourceItems>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ResourceItems::class.java),
        emptySet(), "resourceItems")

    @Volatile
    private var constructorRef: Constructor<CardShelfMoreRequest>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CardShelfMoreRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CardShelfMoreRequest {
        reader.beginObject()
        var bizDomain: String? = null
        var spaceInfo: SpaceInfo? = null
        var privacySwitch: Int? = null
        var categoryCode: String? = null
        var deviceInfo: DeviceInfo? = null
        var resourceItems: List<ResourceItems>? = null
        var pageNum: Int? = null
        var pageSize: Int? = null
        // Every bit starts set and each name read clears its own bit, so bits still set mark
        // parameters the defaults constructor must fill; reading only pageNum clears bit 6,
        // leaving -65.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bizDomain = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    spaceInfo = nullableSpaceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    privacySwitch = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    categoryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> {
                    deviceInfo = nullableDeviceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }

                5 -> {
                    resourceItems = nullableListOfResourceItemsAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> {
                    pageNum = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }

                7 -> {
                    pageSize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }

                -1 -> {
                    // Unknown names are dropped together with their values, so extra keys from the
                    // server do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight fields were present: no defaults needed
        if (mask0 == -256) {
            // -256 is -1 with the low eight bits cleared, the only mask reached once every name
            // has been read.
            return CardShelfMoreRequest(bizDomain, spaceInfo, privacySwitch, categoryCode,
                deviceInfo, resourceItems, pageNum, pageSize)
        }
        // Kotlin's synthetic defaults constructor takes the eight values, then the mask as a
        // primitive int, then a DefaultConstructorMarker, which is why the call below passes mask0
        // and a trailing null.
        val localConstructor: Constructor<CardShelfMoreRequest> =
            this.constructorRef ?: CardShelfMoreRequest::class.java.getDeclaredConstructor(
                String::class.java, SpaceInfo::class.java, Int::class.javaObjectType,
                String::class.java, DeviceInfo::class.java,
                List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(bizDomain, spaceInfo, privacySwitch, categoryCode,
        deviceInfo, resourceItems, pageNum, pageSize, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CardShelfMoreRequest?) {
        if (value == null) {
            // A null root value is rejected rather than written as JSON null; wrapping the adapter
            // with nullSafe() lets a null be written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is emitted even when its value is null; whether a null pair reaches the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("bizDomain")
        nullableStringAdapter.toJson(writer, value.bizDomain)
        writer.name("spaceInfo")
        nullableSpaceInfoAdapter.toJson(writer, value.spaceInfo)
        writer.name("privacySwitch")
        nullableIntAdapter.toJson(writer, value.privacySwitch)
        writer.name("categoryCode")
        nullableStringAdapter.toJson(writer, value.categoryCode)
        writer.name("deviceInfo")
        nullableDeviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("resourceItems")
        nullableListOfResourceItemsAdapter.toJson(writer, value.resourceItems)
        writer.name("pageNum")
        nullableIntAdapter.toJson(writer, value.pageNum)
        writer.name("pageSize")
        nullableIntAdapter.toJson(writer, value.pageSize)
        writer.endObject()
    }
}
