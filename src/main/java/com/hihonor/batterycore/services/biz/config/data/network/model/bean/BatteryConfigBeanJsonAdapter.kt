/*
 * Moshi adapter that reads and writes `BatteryConfigBean`. `fromJson` records which keys were
 * present in a bit mask. When all three keys are present it calls the primary constructor.
 * Otherwise it passes the mask to the reflected default-arguments constructor, so absent fields
 * take their Kotlin defaults, such as `env` falling back to `globalSDKEnv`. `toJson` writes the
 * three keys in a fixed order.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BatteryConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryConfigBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("env", "versionCode",
            "supportDevices")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "env")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "versionCode")

    private val nullableListOfDeviceConfigBeanAdapter:
            JsonAdapter<List<DeviceConfigBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DeviceConfigBean::class.java),
            emptySet(), "supportDevices")

    @Volatile
    private var constructorRef: Constructor<BatteryConfigBean>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("BatteryConfigBean").append(')') }

    override fun fromJson(reader: JsonReader): BatteryConfigBean {
        var env: String? = null
        var versionCode: String? = null
        var supportDevices: List<DeviceConfigBean>? = null
        // Every bit starts set, and reading a key clears its bit: bit 0 for `env`, bit 1 for
        // `versionCode`, bit 2 for `supportDevices`. A set bit tells the default constructor to
        // use the default value. For example, JSON with only `env` and `versionCode` leaves
        // 0xfffffffb, so `supportDevices` gets its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // `selectName` returns the key's index in `options`, or -1 for an unknown key, whose
            // value is then skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for `env` throws `JsonDataException`, whereas an
                    // absent `env` gets the default.
                    env = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("env",
                            "env", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    supportDevices = nullableListOfDeviceConfigBeanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the low three bits are all cleared, so every field came from the JSON
        // and no defaults are needed.
        return if (mask == 0xfffffff8.toInt()) {
            BatteryConfigBean(
                env = env as String,
                versionCode = versionCode,
                supportDevices = supportDevices
            )
        } else {
            // The constructor is looked up once and cached in the volatile field. Concurrent first
            // calls may each look it up, and whichever writes last is kept. The lookup takes the
            // three fields, the int mask and the default-constructor marker.
            val localConstructor: Constructor<BatteryConfigBean> = this.constructorRef ?:
                    BatteryConfigBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The marker argument is passed as null.
            localConstructor.newInstance(env, versionCode, supportDevices, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BatteryConfigBean?) {
        // A null value throws `IllegalArgumentException`.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("env")
        stringAdapter.toJson(writer, value.env)

        // Null fields are handed to the writer as null. Whether the key then appears depends on
        // the writer's `serializeNulls` setting.
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value.versionCode)

        writer.name("supportDevices")
        nullableListOfDeviceConfigBeanAdapter.toJson(writer, value.supportDevices)

        writer.endObject()
    }
}
