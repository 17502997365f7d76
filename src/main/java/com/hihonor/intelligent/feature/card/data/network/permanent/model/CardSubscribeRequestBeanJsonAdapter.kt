/*
 * Converts between JSON objects and CardSubscribeRequestBean in both directions with Moshi.
 * fromJson walks the object's names once and matches each against the options table by index. It
 * hands each value to a per-type adapter and skips unknown names. subType and serviceCardVos must
 * be present and non-null. A bitmask records which of the two optional ints appeared and so
 * chooses between the plain constructor and a defaults constructor, which is looked up by
 * reflection and cached in constructorRef. toJson writes all four fields in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CardSubscribeRequestBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardSubscribeRequestBean>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches 0 to 3 depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subType", "serviceCardVos",
      "cardIndex", "onlyBindWithDevice")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subType")

  private val serviceCardVosAdapter: JsonAdapter<List<CardSubscribeServiceCardBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CardSubscribeServiceCardBean::class.java), emptySet(), "serviceCardVos")

  /**
   * One boxed Int adapter serves both cardIndex and onlyBindWithDevice, so either can come back as
   * null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "cardIndex")

  /**
   * Holds the defaults constructor after the first lookup; if two threads race, the lookup is only
   * repeated.
   */
  @Volatile
  private var constructorRef: Constructor<CardSubscribeRequestBean>? = null

  override fun fromJson(reader: JsonReader): CardSubscribeRequestBean {
    // Starts with every bit set; bit 2 stands for cardIndex and bit 3 for onlyBindWithDevice, and
    // a bit left set makes the defaults constructor use that parameter's default.
    var mask0 = -1
    var subType: String? = null
    var serviceCardVos: List<CardSubscribeServiceCardBean>? = null
    var cardIndex: Int? = null
    var onlyBindWithDevice: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here, while an absent name is caught later by
          // missingProperty.
          subType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subType", "subType",
              reader)
        }
        1 -> {
          serviceCardVos = serviceCardVosAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("serviceCardVos", "serviceCardVos", reader)
        }
        2 -> {
          cardIndex = intAdapter.fromJson(reader)
          // The bit is cleared even for a JSON null, so an explicit null counts as present.
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          onlyBindWithDevice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF3 is the mask with bits 2 and 3 cleared, so both optional ints were read. With only
    // cardIndex in the input, the mask is 0xFFFFFFF7, the else branch runs and onlyBindWithDevice
    // takes its default.
    if (mask0 == 0xFFFFFFF3.toInt()) {
      // All parameters with defaults are present.
      return CardSubscribeRequestBean(
          subType = subType ?: throw Util.missingProperty("subType", "subType", reader),
          serviceCardVos = serviceCardVos ?: throw Util.missingProperty("serviceCardVos",
              "serviceCardVos", reader),
          cardIndex = cardIndex,
          onlyBindWithDevice = onlyBindWithDevice
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: CardSubscribeRequestBean::class.java.getDeclaredConstructor(
          String::class.java, List::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      val localSubType = subType ?: throw Util.missingProperty("subType", "subType", reader)
      val localServiceCardVos = serviceCardVos ?:
          throw Util.missingProperty("serviceCardVos", "serviceCardVos", reader)
      // The trailing arguments are the mask, whose set bits select defaults, and null for the
      // marker parameter.
      return localConstructor.newInstance(localSubType, localServiceCardVos, cardIndex,
          onlyBindWithDevice, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CardSubscribeRequestBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subType")
    stringAdapter.toJson(writer, value.subType)
    writer.name("serviceCardVos")
    serviceCardVosAdapter.toJson(writer, value.serviceCardVos)
    writer.name("cardIndex")
    intAdapter.toJson(writer, value.cardIndex)
    writer.name("onlyBindWithDevice")
    intAdapter.toJson(writer, value.onlyBindWithDevice)
    writer.endObject()
  }

  /**
   * Capacity 46 is the exact length: 21 characters of prefix, 24 of class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CardSubscribeRequestBean").append(')') }
}
