/*
 * Maps UniformLaunchesJson to and from JSON. Its two String fields share one adapter, and the
 * resources array is read as a List of UniformModel through a parameterized-type adapter. fromJson
 * tracks the keys it saw in a bit mask and builds the object directly when all three appeared,
 * otherwise through a lazily cached defaults constructor. toJson always writes all three names.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UniformLaunchesJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UniformLaunchesJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("launchType", "launchStatus",
      "resources")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "launchType")

  /**
   * The adapter is built for List<UniformModel>, so each array element is parsed by the adapter
   * Moshi resolves for UniformModel.
   */
  private val uniformModelListAdapter: JsonAdapter<List<UniformModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UniformModel::class.java),
      emptySet(), "uniformModelList")

  @Volatile
  private var constructorRef: Constructor<UniformLaunchesJson>? = null

  override fun fromJson(reader: JsonReader): UniformLaunchesJson {
    var launchType: String? = null
    var launchStatus: String? = null
    var uniformModelList: List<UniformModel>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          launchType = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          launchStatus = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          uniformModelList = uniformModelListAdapter.fromJson(reader)
          mask0 = mask0 and (4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 means bits 0 to 2 are all cleared. If resources is missing, the mask is -1 and ~1 and ~2
    // = -4, and the set bit 2 makes the constructor default the list to null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters default value
      return UniformLaunchesJson(launchType, launchStatus, uniformModelList)
    }

    // Reflection fallback starts
    var constructorRef = constructorRef
    // Two threads may both look up the constructor; the volatile field keeps the last one stored,
    // which is equivalent.
    if (constructorRef == null) {
      constructorRef = UniformLaunchesJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    return constructorRef.newInstance(launchType, launchStatus, uniformModelList, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: UniformLaunchesJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("launchType")
    stringAdapter.toJson(writer, value_.launchType)
    writer.name("launchStatus")
    stringAdapter.toJson(writer, value_.launchStatus)
    // The JSON name differs from the property name. Whether a null list is emitted depends on the
    // writer's serializeNulls setting.
    writer.name("resources")
    uniformModelListAdapter.toJson(writer, value_.uniformModelList)
    writer.endObject()
  }

  /**
   * 41 = 21 prefix characters + 19 for the name + 1 closing paren.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UniformLaunchesJson").append(')')
    }
}
