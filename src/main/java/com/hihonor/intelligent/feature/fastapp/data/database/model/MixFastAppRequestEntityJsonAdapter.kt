/*
 * Reads and writes MixFastAppRequestEntity as a JSON object with four keys, each holding a nested
 * object that goes to its own Moshi adapter. The nested adapters are fetched once from the Moshi
 * instance at construction. fromJson and toJson both handle the keys in the same order as the
 * options table. Reading tolerates missing and unknown keys, while writing needs a non-null
 * entity.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class MixFastAppRequestEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MixFastAppRequestEntity>() {
    /**
     * The index order here is what the when branches in fromJson match on: deviceInfo is 0, and
     * accessInfo is 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "deviceInfo",
            "locationInfo",
            "paramInfo",
            "accessInfo",
        )

    private val deviceInfoAdapter: JsonAdapter<DevInfoFastApp> =
        moshi.adapter(
            DevInfoFastApp::class.java,
            emptySet(),
            "deviceInfo",
        )

    private val locationInfoAdapter: JsonAdapter<LocInfoFastApp> =
        moshi.adapter(
            LocInfoFastApp::class.java,
            emptySet(),
            "locationInfo",
        )

    private val paramInfoAdapter: JsonAdapter<ParamInfoFastApp> =
        moshi.adapter(
            ParamInfoFastApp::class.java,
            emptySet(),
            "paramInfo",
        )

    private val accessInfoAdapter: JsonAdapter<AccessInfo> =
        moshi.adapter(
            AccessInfo::class.java,
            emptySet(),
            "accessInfo",
        )

    override fun fromJson(reader: JsonReader): MixFastAppRequestEntity {
        reader.beginObject()
        var deviceInfo: DevInfoFastApp? = null
        var locationInfo: LocInfoFastApp? = null
        var paramInfo: ParamInfoFastApp? = null
        var accessInfo: AccessInfo? = null
        // Keys may come in any order. A key seen twice keeps its last value, and any key that
        // never appears stays null in the built entity.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceInfo = deviceInfoAdapter.fromJson(reader)
                1 -> locationInfo = locationInfoAdapter.fromJson(reader)
                2 -> paramInfo = paramInfoAdapter.fromJson(reader)
                3 -> accessInfo = accessInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MixFastAppRequestEntity(
            deviceInfo = deviceInfo,
            locationInfo = locationInfo,
            paramInfo = paramInfo,
            accessInfo = accessInfo,
        )
    }

    /**
     * Throws NullPointerException before writing anything if value is null. Otherwise it emits all
     * four keys in a fixed order and hands each value to its adapter.
     */
    override fun toJson(
        writer: JsonWriter,
        value: MixFastAppRequestEntity?,
    ) = Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.").run {
        writer.beginObject()
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value!!.deviceInfo)
        writer.name("locationInfo")
        locationInfoAdapter.toJson(writer, value.locationInfo)
        writer.name("paramInfo")
        paramInfoAdapter.toJson(writer, value.paramInfo)
        writer.name("accessInfo")
        accessInfoAdapter.toJson(writer, value.accessInfo)
        writer.endObject()
        return@run
    }

    /**
     * A capacity of 45 is exactly the length of GeneratedJsonAdapter(MixFastAppRequestEntity).
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("MixFastAppRequestEntity").append(')')
        }
}
