/*
 * Converts ServiceCardInfo to and from JSON objects with Moshi. It delegates strings, the icon
 * byte array, the DynamicMenu list and CardInfo to adapters obtained from the Moshi instance at
 * construction. fromJson reads keys in any order, skips unknown ones and clears one mask bit for
 * each key seen. If all ten keys appeared, it calls the constructor directly; otherwise it passes
 * the mask to the cached default-arguments constructor. toJson writes all ten keys in declaration
 * order.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceCardInfo>()
    {
  /**
   * A key's position is both its selectName index and its mask bit: serviceId is bit 0 and
   * serviceSmallIcon is bit 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceName",
      "serviceBrief", "serviceIcon", "dynamicMenu", "card", "extras", "fingerPrint", "json",
      "serviceSmallIcon")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceId")

  private val byteArrayAdapter: JsonAdapter<ByteArray?> = moshi.adapter(ByteArray::class.java,
      emptySet(), "serviceIcon")

  /**
   * Built as a parameterized List of DynamicMenu so that Moshi resolves an adapter for the list's
   * elements.
   */
  private val nullableListOfDynamicMenuAdapter:
      JsonAdapter<List<DynamicMenu>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DynamicMenu::class.java),
      emptySet(), "dynamicMenu")

  private val nullableCardInfoAdapter: JsonAdapter<CardInfo?> = moshi.adapter(CardInfo::class.java,
      emptySet(), "card")

  /**
   * Looked up on the first fromJson call that lacks a key, then reused; volatile so other threads
   * see the cached value.
   */
  @Volatile
  private var constructorRef: Constructor<ServiceCardInfo>? = null

  /**
   * Capacity 37 is the exact length of "GeneratedJsonAdapter(ServiceCardInfo)": 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ServiceCardInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): ServiceCardInfo {
    var serviceId: String? = null
    var serviceName: String? = null
    var serviceBrief: String? = null
    var serviceIcon: ByteArray? = null
    var dynamicMenu: List<DynamicMenu>? = null
    var card: CardInfo? = null
    var extras: String? = null
    var fingerPrint: String? = null
    var json: String? = null
    var serviceSmallIcon: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Index -1 means a name outside options, so both the name and its whole value are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          serviceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
                 }
        1 -> {
          serviceName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
                 }
        2 -> {
          serviceBrief = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          serviceIcon = byteArrayAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          dynamicMenu = nullableListOfDynamicMenuAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          card = nullableCardInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          extras = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          fingerPrint = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          json = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          serviceSmallIcon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFC00 is -1 with bits 0 to 9 cleared. It is reached only when all ten keys were read at
    // least once, even if some held JSON null.
    if (mask0 == 0xFFFFFC00.toInt()) {
      return ServiceCardInfo(
          serviceId = serviceId,
          serviceName = serviceName,
          serviceBrief = serviceBrief,
          serviceIcon = serviceIcon,
          dynamicMenu = dynamicMenu,
          card = card,
          extras = extras,
          fingerPrint = fingerPrint,
          json = json,
          serviceSmallIcon = serviceSmallIcon
      )
    } else {
      // Matches the default-arguments constructor: the ten declared parameters, then an Int mask
      // and a DefaultConstructorMarker.
      val localConstructor: Constructor<ServiceCardInfo> = this.constructorRef ?:
          ServiceCardInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, ByteArray::class.java, List::class.java, CardInfo::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: with only serviceId and card present, the mask is 0xFFFFFFDE. The set bits 1 to 4
      // and 6 to 9 make those eight parameters take their defaults, and the final null fills the
      // marker.
      return localConstructor.newInstance(
          serviceId,
          serviceName,
          serviceBrief,
          serviceIcon,
          dynamicMenu,
          card,
          extras,
          fingerPrint,
          json,
          serviceSmallIcon,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ServiceCardInfo?) {
    if (value_ == null) {
      // Null input is rejected here; wrapping the adapter with nullSafe() lets a null be written
      // as JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceId")
    stringAdapter.toJson(writer, value_.serviceId)
    writer.name("serviceName")
    stringAdapter.toJson(writer, value_.serviceName)
    writer.name("serviceBrief")
    stringAdapter.toJson(writer, value_.serviceBrief)
    writer.name("serviceIcon")
    byteArrayAdapter.toJson(writer, value_.serviceIcon)
    writer.name("dynamicMenu")
    nullableListOfDynamicMenuAdapter.toJson(writer, value_.dynamicMenu)
    writer.name("card")
    nullableCardInfoAdapter.toJson(writer, value_.card)
    writer.name("extras")
    stringAdapter.toJson(writer, value_.extras)
    writer.name("fingerPrint")
    stringAdapter.toJson(writer, value_.fingerPrint)
    writer.name("json")
    stringAdapter.toJson(writer, value_.json)
    writer.name("serviceSmallIcon")
    stringAdapter.toJson(writer, value_.serviceSmallIcon)
    writer.endObject()
  }
}
