/*
 * Converts AccountInfo to and from JSON and keeps the class's empty-string defaults for any keys
 * the input leaves out. fromJson reads each known key through one String adapter and clears a bit
 * in a mask for that key. If every key was seen, it calls the normal constructor. Otherwise it
 * calls Kotlin's default-argument constructor through reflection, and the mask tells that
 * constructor which properties still need their defaults. That constructor is looked up on first
 * need and cached in constructorRef, and toJson writes all seven keys in a fixed order.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accountId", "displayName", "headPictureURL",
        "authCode", "ageGroupFlag", "countryCode", "accessToken")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "accountId")

    /**
     * Marked volatile so that a constructor cached by one thread is visible to the others. Two
     * threads may both look it up on first use, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AccountInfo>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AccountInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountInfo {
        var accountId: String? = null
        var displayName: String? = null
        var headPictureURL: String? = null
        var authCode: String? = null
        var ageGroupFlag: String? = null
        var countryCode: String? = null
        var accessToken: String? = null
        // Starts with all bits set. Bit n stands for property n in options order and stays set
        // while that key is missing.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    accountId = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // stays null and is not replaced by "".
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    headPictureURL = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    authCode = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    ageGroupFlag = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // When all seven keys are seen, only bits 7 to 31 remain set, which is 0xffffff80. For
        // example, input with only accountId and displayName gives mask 0xfffffffc, so the else
        // branch runs and the five missing properties become "".
        return if (mask == 0xffffff80.toInt()) {
            AccountInfo(
                accountId = accountId,
                displayName = displayName,
                headPictureURL = headPictureURL,
                authCode = authCode,
                ageGroupFlag = ageGroupFlag,
                countryCode = countryCode,
                accessToken = accessToken
            )
        } else {
            // The parameter list is the seven strings, then the mask as a primitive int, then the
            // marker type. The trailing null passed below fills the marker slot.
            val localConstructor: Constructor<AccountInfo> = this.constructorRef ?:
            AccountInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                accountId,
                displayName,
                headPictureURL,
                authCode,
                ageGroupFlag,
                countryCode,
                accessToken,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AccountInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountId")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("headPictureURL")
        stringAdapter.toJson(writer, value.headPictureURL)
        writer.name("authCode")
        stringAdapter.toJson(writer, value.authCode)
        writer.name("ageGroupFlag")
        stringAdapter.toJson(writer, value.ageGroupFlag)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.endObject()
    }
}
