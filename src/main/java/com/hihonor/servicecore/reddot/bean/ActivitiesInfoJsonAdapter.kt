/*
 * Moshi adapter for ActivitiesInfo that reads and writes the single activityInfos key, handing the
 * list itself to a parameterized adapter from the shared Moshi instance. fromJson records in a
 * bitmask whether the key was seen, then builds the object directly or through the defaults
 * constructor.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActivitiesInfoJsonAdapter(
         moshi: Moshi
): JsonAdapter<ActivitiesInfo>() {
/**
 * Options index 0 maps to activityInfos; selectName returns -1 for any other key.
 */
private val options: JsonReader.Options = JsonReader.Options.of("activityInfos")
                
private val nullableListOfActivityInfoAdapter: JsonAdapter<List<ActivityInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ActivityInfo::class.java), emptySet(),
        "activityInfos")

/**
 * The reflective constructor is looked up once and cached; Volatile makes the cached reference
 * visible across threads.
 */
@Volatile
private var constructorRef: Constructor<ActivitiesInfo>? = null

public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ActivitiesInfo").append(')')
      }
      

public override fun fromJson(reader: JsonReader): ActivitiesInfo {
                                var activityInfos: List<ActivityInfo>? = null
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // activityInfos <ActivityInfo>
            activityInfos = nullableListOfActivityInfoAdapter.fromJson(reader)
            // Clearing bit 0 marks the parameter as supplied, so its default is not applied.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Unknown keys and their values are skipped, so extra fields do not fail parsing.
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Example: when the key is present, the mask is 0xfffffffe and the plain constructor is
      // used; when it is absent, the mask stays -1 and the defaults constructor runs.
      return if (mask0 == 0xfffffffe.toInt()) {
        ActivitiesInfo(
        activityInfos = activityInfos
        )
      } else {
        val localConstructor = this.constructorRef ?:
            ActivitiesInfo::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        localConstructor.newInstance(
                      activityInfos,
          mask0,
          /* DefaultConstructorMarker */ null)
      }
    }
    

public override fun toJson(writer: JsonWriter, value: ActivitiesInfo?) {
        if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activityInfos")
    nullableListOfActivityInfoAdapter.toJson(writer, value.activityInfos)
        writer.endObject()
  }
}
