/*
 * Converts DailySelectionJson to and from JSON using list adapters for InfosJson and
 * InfoLaunchesJson. Because infoLaunches has a constructor default, fromJson records in a bit mask
 * whether that key was read. It then picks either the plain constructor or the Kotlin defaults
 * constructor, which is found by reflection and cached. Writing emits both keys.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DailySelectionJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailySelectionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("infos", "infoLaunches")

  private val listOfInfosJsonAdapter: JsonAdapter<List<InfosJson>?> =
      moshi.adapter<List<InfosJson>?>(Types.newParameterizedType(List::class.java,
      InfosJson::class.java), emptySet(), "infos")

  private val listOfInfoLaunchesJsonAdapter: JsonAdapter<List<InfoLaunchesJson>?> =
      moshi.adapter<List<InfoLaunchesJson>?>(Types.newParameterizedType(List::class.java,
      InfoLaunchesJson::class.java), emptySet(), "infoLaunches")

  @Volatile
  private var constructorRef: Constructor<DailySelectionJson>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DailySelectionJson").append(')') }

  public override fun fromJson(reader: JsonReader): DailySelectionJson {
      var infos: List<InfosJson>? = null
      var infoLaunches: List<InfoLaunchesJson>? = null
      // All bits start set, meaning every defaultable parameter is missing; only bit 1, for
      // infoLaunches, is ever cleared.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
          0 -> infos = this.listOfInfosJsonAdapter.fromJson(reader)
          1 -> {
            infoLaunches = this.listOfInfoLaunchesJsonAdapter.fromJson(reader)
            // Clear bit 1: infoLaunches was present, its default is not needed.
            mask0 = mask0 and (1 shl 1).inv()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // -3 is -1 with bit 1 cleared (binary ...11111101), so this branch runs only when
      // infoLaunches was read and every constructor argument is known.
      if (mask0 == -3) {
        return DailySelectionJson(
            infos = infos,
            infoLaunches = infoLaunches,
        )
      } else {
        // Use the synthetic defaults constructor so absent parameters take their default values.
        val localConstructor: Constructor<DailySelectionJson> = this.constructorRef
            ?: DailySelectionJson::class.java.getDeclaredConstructor(List::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // The mask tells the defaults constructor which parameters to replace: with mask -1, the
        // null passed for infoLaunches is swapped for its declared default. The final null fills
        // the marker parameter.
        return localConstructor.newInstance(
            infos,
            infoLaunches,
            mask0,
            null
        )
      }
  }

  public override fun toJson(writer: JsonWriter, `value`: DailySelectionJson?) {
      if (`value` == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
           }
      writer.beginObject()
      writer.name("infos")
      this.listOfInfosJsonAdapter.toJson(writer, `value`.infos)
      writer.name("infoLaunches")
      this.listOfInfoLaunchesJsonAdapter.toJson(writer, `value`.infoLaunches)
      writer.endObject()
  }
}
