/*
 * Moshi adapter that converts DevConfigMapper to and from a JSON object with devName and
 * matchingConfigs. fromJson reads names through prebuilt options and uses a bit mask to record
 * which defaulted parameters appeared. If all appeared, it calls the primary constructor.
 * Otherwise it calls the defaults constructor by reflection and caches it between calls. toJson
 * always writes both names.
 */
package com.hihonor.batterycore.services.api.model

import com.hihonor.batterycore.services.biz.config.data.network.model.bean.DeviceConfigBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [DevConfigMapper].
 */
public class DevConfigMapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DevConfigMapper>() {
  /**
   * selectName returns 0 for devName, 1 for matchingConfigs and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("devName", "matchingConfigs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "devName")

  private val nullableListOfDeviceConfigBeanAdapter:
      JsonAdapter<List<DeviceConfigBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DeviceConfigBean::class.java), emptySet(), "matchingConfigs")

  @Volatile
  private var constructorRef: Constructor<DevConfigMapper>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DevConfigMapper").append(')') }

  override fun fromJson(reader: JsonReader): DevConfigMapper {
    var devName: String? = null
    var matchingConfigs: List<DeviceConfigBean>? = null
    // Bit 1 stands for matchingConfigs, the one defaulted parameter; all bits start set, meaning
    // "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null devName throws unexpectedNull here, while an absent key throws
        // missingProperty after the loop.
        0 -> {
          // devName
          devName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devName", "devName",
              reader)
        }
        1 -> {
          // matchingConfigs
          matchingConfigs = nullableListOfDeviceConfigBeanAdapter.fromJson(reader)
          // Clearing bit 1 turns -1 into 0xfffffffd and records that the key was present, even
          // with a JSON null value.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffd only when matchingConfigs was read, so no default is needed and
    // the plain constructor suffices.
    return if (mask0 == 0xfffffffd.toInt()) {
      DevConfigMapper(
        devName = devName ?: throw Util.missingProperty("devName", "devName", reader),
        matchingConfigs = matchingConfigs
      )
    } else {
      // The constructor lookup is cached in the volatile field, so later parses skip the
      // reflection.
      val localConstructor: Constructor<DevConfigMapper> = this.constructorRef ?:
          DevConfigMapper::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          devName ?: throw Util.missingProperty("devName", "devName", reader),
          matchingConfigs,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DevConfigMapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("devName")
    stringAdapter.toJson(writer, value_.devName)
    writer.name("matchingConfigs")
    nullableListOfDeviceConfigBeanAdapter.toJson(writer, value_.matchingConfigs)
    writer.endObject()
  }
}
