/*
 * Reads and writes TokenRequest through Moshi. fromJson walks the object once, matches each key
 * through options and clears one bit in mask for each field it reads; unknown keys are skipped. If
 * all five fields were read, it calls the primary constructor. Otherwise it calls the
 * default-arguments constructor by reflection and passes the mask, so unread fields take their
 * defaults. toJson writes all five names in a fixed order.
 */
package com.hihonor.intelligent.http.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("UNCHECKED_CAST")
public class TokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TokenRequest>() {
  /**
   * The order of these names sets the selectName indexes 0 to 4 used in fromJson, and the bit each
   * field clears in mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("certificateChain",
      "signAlgType", "pubKey", "authCode", "version")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "certificateChain")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "signAlgType")

  /**
   * Looked up on first use and then reused; concurrent first calls only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TokenRequest>? = null

  override fun fromJson(reader: JsonReader): TokenRequest {
    var certificateChain: String? = null
    var signAlgType: Int? = null
    var pubKey: String? = null
    var authCode: String? = null
    var version: Int? = null
    // All bits start set. Reading field i clears bit i: with only pubKey and version present, the
    // mask ends as 0xffffffeb.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          certificateChain = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          signAlgType = integerAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          pubKey = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          authCode = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          version = integerAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The low five bits are all cleared only when every field appeared at least once.
    return if (mask == 0xffffffe0.toInt()) {
      TokenRequest(
        certificateChain = certificateChain,
        signAlgType = signAlgType,
        pubKey = pubKey,
        authCode = authCode,
        version = version
      )
    } else {
      // The parameter list is the five properties, then the Int mask, then the
      // DefaultConstructorMarker, which is passed as null.
      val localConstructor = constructorRef ?: TokenRequest::class.java.getDeclaredConstructor(
          String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { constructorRef = it }
      localConstructor.newInstance(certificateChain, signAlgType, pubKey, authCode, version, mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: TokenRequest?) {
    if (value == null) {
      // A null value is rejected here; nullable output needs the nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("certificateChain")
    stringAdapter.toJson(writer, value.certificateChain)
    writer.name("signAlgType")
    integerAdapter.toJson(writer, value.signAlgType)
    writer.name("pubKey")
    stringAdapter.toJson(writer, value.pubKey)
    writer.name("authCode")
    stringAdapter.toJson(writer, value.authCode)
    writer.name("version")
    integerAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TokenRequest").append(')') }
}
