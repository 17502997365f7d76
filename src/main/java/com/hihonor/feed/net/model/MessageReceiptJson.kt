/*
 * Pairs a non-null code with a non-null, reassignable msg, with value equality over both fields.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class MessageReceiptJson(
  @Json(name = "code")
  public val code: String,
  @Json(name = "msg")
  public var msg: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is MessageReceiptJson) return false

    if (code != other.code) return false
    if (msg != other.msg) return false

    return true
  }

  override fun hashCode(): Int {
    // msg is mutable, so reassigning it changes the hash. An instance changed while it sits in a
    // hash-based set or serves as a map key can no longer be found there.
    var result = code.hashCode()
    result = 31 * result + msg.hashCode()
return result
  }

  override fun toString(): String {
    return "MessageReceiptJson(code=$code, msg=$msg)"
  }
}
