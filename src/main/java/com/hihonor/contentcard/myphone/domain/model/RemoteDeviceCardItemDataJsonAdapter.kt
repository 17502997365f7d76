/*
 * Maps RemoteDeviceCardItemData to and from a JSON object with the keys devicesList and
 * refreshTime. The list adapter is requested for List<SmartSpaceDeviceInfo>, so each element goes
 * through that element type's adapter. fromJson records in a bit mask which keys appeared. When
 * both appeared it calls the constructor directly; otherwise it hands the mask to the Kotlin
 * defaults constructor, which it finds by reflection and keeps in cachedConstructor.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteDeviceCardItemDataJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteDeviceCardItemData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("devicesList", "refreshTime")

  private val devicesListAdapter: JsonAdapter<List<SmartSpaceDeviceInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SmartSpaceDeviceInfo::class.java),
      emptySet(), "devicesList")

  /**
   * The adapter is for the boxed Long, so a JSON null for refreshTime reads as null.
   */
  private val refreshTimeAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "refreshTime")

  @Volatile
  private var cachedConstructor: Constructor<RemoteDeviceCardItemData>? = null

  public override fun fromJson(reader: JsonReader): RemoteDeviceCardItemData {
    // Each bit still set marks a property that was not read and takes its default.
    var i = -1

    var devicesList: List<SmartSpaceDeviceInfo>? = null
    var refreshTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // devicesList (java.util.List<com.hihonor.contentcard.myphone.domain.model.SmartSpaceDeviceInfo>) at 0
          devicesList = devicesListAdapter.fromJson(reader)
          i = i and 1.inv()
        }
        1 -> {
          // refreshTime (java.lang.Long?) at 1
          refreshTime = refreshTimeAdapter.fromJson(reader)
          // A missing refreshTime leaves bit 1 set, so the class default of null is used.
          i = i and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"devicesList":[]} clears only bit 0, which leaves i at -2 rather than -4, so
    // refreshTime takes its default.
    if (i == -4) {
      return RemoteDeviceCardItemData(devicesList = devicesList, refreshTime = refreshTime)
    }
    // The parameter types must match the defaults constructor exactly: List, boxed Long, the Int
    // mask and the marker type. A mismatch makes getDeclaredConstructor throw
    // NoSuchMethodException.
    val localConstructor: Constructor<RemoteDeviceCardItemData> =
        this@RemoteDeviceCardItemDataJsonAdapter.cachedConstructor ?:
            RemoteDeviceCardItemData::class.java.getDeclaredConstructor(List::class.java,
            Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
    return localConstructor.newInstance(
        devicesList, 
        refreshTime, 
        i, 
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteDeviceCardItemData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("devicesList")
    devicesListAdapter.toJson(writer, value_.devicesList)
    writer.name("refreshTime")
    refreshTimeAdapter.toJson(writer, value_.refreshTime)
    writer.endObject()
  }

  /**
   * The capacity of 46 is the exact length of the string this returns.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RemoteDeviceCardItemData").append(')') }
}
