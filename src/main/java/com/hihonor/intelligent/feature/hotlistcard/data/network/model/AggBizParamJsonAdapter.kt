/*
 * Converts AggBizParam to and from JSON with Moshi, using five per-type adapters fetched from the
 * Moshi instance at construction and shared between fields of the same type. fromJson reads the
 * object key by key, stores each known value in a local and clears that key's bit in mask0.
 * Unknown keys are skipped. When all twelve bits are cleared it calls the constructor directly.
 * Otherwise it calls Kotlin's default-argument constructor through reflection, passing mask0 so
 * that the unseen parameters take their defaults. That constructor is looked up once and kept in
 * constructorRef. toJson writes all twelve keys in declaration order.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JsonAdapter for [AggBizParam].
 */
public class AggBizParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AggBizParam>() {
  /**
   * Each name's index, 0 to 11, is what selectName returns and what the when branches in fromJson
   * match on, so the order here and the branch numbers must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("privacySwitch", "oaid",
      "honorOaid", "lastInvokeTime", "currentRule", "thirdPartyList", "sourceType", "lastBoardId",
      "deviceMode", "regionCode", "cardFlag", "deviceInfo")

  /**
   * Shared by the two Int fields, privacySwitch and sourceType; the boxed type allows null and
   * matches the boxed parameter in the reflective lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "privacySwitch")

  /**
   * One adapter serves all six String fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oaid")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "lastInvokeTime")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "thirdPartyList")

  private val deviceInfoAdapter: JsonAdapter<DeviceInfoJson> =
      moshi.adapter(DeviceInfoJson::class.java, emptySet(), "deviceInfo")

  @Volatile
  private var constructorRef: Constructor<AggBizParam>? = null

  override fun fromJson(reader: JsonReader): AggBizParam {
    // This starts with every bit set, meaning no parameter has been seen yet.
    var mask0 = -1
    var privacySwitch: Int? = null
    var oaid: String? = null
    var honorOaid: String? = null
    var lastInvokeTime: Long? = null
    var currentRule: String? = null
    var thirdPartyList: List<String>? = null
    var sourceType: Int? = null
    var lastBoardId: String? = null
    var deviceMode: String? = null
    var regionCode: String? = null
    var cardFlag: String? = null
    var deviceInfo: DeviceInfoJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          privacySwitch = intAdapter.fromJson(reader)
          // Bit n stands for option index n, from 0x1 for index 0 up to 0x800 for index 11. A
          // duplicate key overwrites the earlier value and clears the same bit again.
          mask0 = mask0 and (0x1.inv().toInt())
        }
        1 -> {
          oaid = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv().toInt())
        }
        2 -> {
          honorOaid = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv().toInt())
        }
        3 -> {
          lastInvokeTime = longAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv().toInt())
        }
        4 -> {
          currentRule = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv().toInt())
        }
        5 -> {
          thirdPartyList = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv().toInt())
        }
        6 -> {
          sourceType = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv().toInt())
        }
        7 -> {
          lastBoardId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv().toInt())
        }
        8 -> {
          deviceMode = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv().toInt())
        }
        9 -> {
          regionCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x200.inv().toInt())
        }
        10 -> {
          cardFlag = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400.inv().toInt())
        }
        11 -> {
          deviceInfo = deviceInfoAdapter.fromJson(reader)
          mask0 = mask0 and (0x800.inv().toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key's name and value are both consumed so the loop can go on to the next
          // name; mask0 stays as it was.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Twelve cleared low bits mean every key was present. For example, JSON with only "oaid" and
    // "deviceInfo" gives -1 & ~0x2 & ~0x800 = 0xfffff7fd, so the reflective path runs and the
    // other ten parameters get their defaults.
    return if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AggBizParam(
          privacySwitch = privacySwitch,
          oaid = oaid,
          honorOaid = honorOaid,
          lastInvokeTime = lastInvokeTime,
          currentRule = currentRule,
          thirdPartyList = thirdPartyList,
          sourceType = sourceType,
          lastBoardId = lastBoardId,
          deviceMode = deviceMode,
          regionCode = regionCode,
          cardFlag = cardFlag,
          deviceInfo = deviceInfo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<AggBizParam> = this.constructorRef ?:
          AggBizParam::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
          List::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, String::class.java, DeviceInfoJson::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Later incomplete objects reuse this constructor and skip getDeclaredConstructor.
            this.constructorRef = it
          }
      // The arguments follow the constructor's parameter order, then the mask and a null marker.
      // Adding or reordering a property of AggBizParam means updating the options, the bit
      // constants, the comparison value, the lookup's type list, these arguments and toJson
      // together.
      localConstructor.newInstance(
          privacySwitch,
          oaid,
          honorOaid,
          lastInvokeTime,
          currentRule,
          thirdPartyList,
          sourceType,
          lastBoardId,
          deviceMode,
          regionCode,
          cardFlag,
          deviceInfo,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null. Every key is written even when its property
   * is null, and the writer's null handling decides whether those entries appear.
   */
  override fun toJson(writer: JsonWriter, value: AggBizParam?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("privacySwitch")
    intAdapter.toJson(writer, value.privacySwitch)

    writer.name("oaid")
    stringAdapter.toJson(writer, value.oaid)

    writer.name("honorOaid")
    stringAdapter.toJson(writer, value.honorOaid)

    writer.name("lastInvokeTime")
    longAdapter.toJson(writer, value.lastInvokeTime)

    writer.name("currentRule")
    stringAdapter.toJson(writer, value.currentRule)

    writer.name("thirdPartyList")
    listOfStringAdapter.toJson(writer, value.thirdPartyList)

    writer.name("sourceType")
    intAdapter.toJson(writer, value.sourceType)

    writer.name("lastBoardId")
    stringAdapter.toJson(writer, value.lastBoardId)

    writer.name("deviceMode")
    stringAdapter.toJson(writer, value.deviceMode)

    writer.name("regionCode")
    stringAdapter.toJson(writer, value.regionCode)

    writer.name("cardFlag")
    stringAdapter.toJson(writer, value.cardFlag)

    writer.name("deviceInfo")
    deviceInfoAdapter.toJson(writer, value.deviceInfo)

    writer.endObject()
  }

  /**
   * The capacity 33 is the label's exact length: 21 characters of prefix, 11 for the class name
   * and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AggBizParam").append(')') }}
