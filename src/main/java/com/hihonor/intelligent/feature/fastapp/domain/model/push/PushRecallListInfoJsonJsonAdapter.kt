/*
 * Converts PushRecallListInfoJson to and from JSON with Moshi. Each of the three keys is matched
 * against a fixed option list, and its value is handed to a nullable adapter taken from the Moshi
 * instance. fromJson records in a bit mask which keys it saw, then either calls the constructor
 * directly or reflectively calls the Kotlin defaults constructor, which it caches in
 * constructorRef.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class PushRecallListInfoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushRecallListInfoJson>() {
  /**
   * The order here sets the indexes that selectName returns in fromJson: 0, 1 and 2 map to mask
   * bits 1, 2 and 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recallType", "appInfoForUpdater",
      "appInfoForPreload")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recallType")

  private val nullablePushAppInfoForUpdaterInfoJsonAdapter:
      JsonAdapter<PushAppInfoForUpdaterInfoJson?> =
      moshi.adapter(PushAppInfoForUpdaterInfoJson::class.java, emptySet(), "appInfoForUpdater")

  private val nullablePushAppInfoForPreloadInfoJsonAdapter:
      JsonAdapter<PushAppInfoForPreloadInfoJson?> =
      moshi.adapter(PushAppInfoForPreloadInfoJson::class.java, emptySet(), "appInfoForPreload")

  /**
   * Filled on the first reflective call and then reused; volatile makes the stored reference
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PushRecallListInfoJson>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PushRecallListInfoJson").append(')')
    }

  override fun fromJson(reader: JsonReader): PushRecallListInfoJson {
    var recallType: String? = null
    var appInfoForUpdater: PushAppInfoForUpdaterInfoJson? = null
    var appInfoForPreload: PushAppInfoForPreloadInfoJson? = null
    // Every bit starts set, and reading a key clears its bit, even when the value is JSON null;
    // any bit still set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // recallType
          recallType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // appInfoForUpdater
          appInfoForUpdater = nullablePushAppInfoForUpdaterInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // appInfoForPreload
          appInfoForPreload = nullablePushAppInfoForPreloadInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the whole value of an unknown name, nested content included, so the next
          // hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with its low three bits cleared, which happens only when all three keys
    // appeared. For example, a body with just recallType gives 0xfffffffe, so the reflective
    // branch runs.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with reflection-compatible argument types. Invoke a direct constructor.
      PushRecallListInfoJson(
        recallType = recallType,
        appInfoForUpdater = appInfoForUpdater,
        appInfoForPreload = appInfoForPreload
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<PushRecallListInfoJson> =
          this.constructorRef ?: PushRecallListInfoJson::class.java.getDeclaredConstructor(
          String::class.java, PushAppInfoForUpdaterInfoJson::class.java,
          PushAppInfoForPreloadInfoJson::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
        recallType,
        appInfoForUpdater,
        appInfoForPreload,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PushRecallListInfoJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Names are written in fixed order even for null values; whether null pairs appear in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("recallType")
    nullableStringAdapter.toJson(writer, value.recallType)
    writer.name("appInfoForUpdater")
    nullablePushAppInfoForUpdaterInfoJsonAdapter.toJson(writer, value.appInfoForUpdater)
    writer.name("appInfoForPreload")
    nullablePushAppInfoForPreloadInfoJsonAdapter.toJson(writer, value.appInfoForPreload)
    writer.endObject()
  }
}
