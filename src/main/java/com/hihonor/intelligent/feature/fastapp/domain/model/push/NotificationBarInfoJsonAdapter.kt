/*
 * Converts NotificationBarInfo objects to and from JSON objects with Moshi. fromJson reads names
 * in any order and matches them against a fixed option table. It tracks in a bit mask which fields
 * with defaults appeared, then builds the object through either the primary constructor or a
 * cached constructor that fills in defaults. toJson writes the fields back in the option table's
 * order. Both directions reuse the same child adapters, which are resolved once from the Moshi
 * instance when this adapter is built.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class NotificationBarInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationBarInfo>() {
    /**
     * A name's position in this list is the index selectName returns, so the when branches in
     * fromJson must keep the same order; reordering the names here would route values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId",
        "messageInstanceId", "messageSource", "messageTitle", "titleColor", "messageSubTitle",
        "messageContent", "pictureUrl", "reportInfo", "batchId", "biTag", "notifyStyles",
        "groupStrategy", "guideText", "userClickPath")

    /**
     * Shared by every nullable String field for both reading and writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serviceId")

    /**
     * Used only for messageSource, the one field that must be non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "messageSource")

    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "notifyStyles")

    private val nullableGroupStrategyAdapter: JsonAdapter<GroupStrategy?> =
        moshi.adapter(GroupStrategy::class.java, emptySet(), "groupStrategy")

    /**
     * Set on the first read where some field with a default is absent, and reused after that; two
     * threads racing on that first lookup each store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<NotificationBarInfo>? = null
    /**
     * Capacity 41 equals the output length: 21 characters for the prefix, 19 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("NotificationBarInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): NotificationBarInfo {
        reader.beginObject()
        // Each bit cleared here marks a parameter that was present in the JSON
        var mask0 = -1
        // Every slot starts null, so a name absent from the JSON leaves null here; for fields that
        // clear a mask bit, the constructor later replaces that null with the class's default.
        var serviceId = null as String?
        var messageInstanceId = null as String?
        var messageSource = null as String?
        var messageTitle = null as String?
        var titleColor = null as String?
        var messageSubTitle = null as String?
        var messageContent = null as String?
        var pictureUrl = null as String?
        var reportInfo = null as String?
        var batchId = null as String?
        var biTag = null as String?
        var notifyStyles = null as List<String?>?
        var groupStrategy = null as GroupStrategy?
        var guideText = null as String?
        var userClickPath = null as String?
        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped together with their values.
            when (reader.selectName(options)) {
                0  -> {
                    serviceId = nullableStringAdapter.fromJson(reader)
                    // Bit n matches the field's index in options, so serviceId at index 0 clears
                    // 0x1 and guideText at index 13 clears 0x2000.
                    mask0 = mask0 and 0x1.inv()
                }
                1  -> {
                    messageInstanceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2  -> {
                    messageSource = stringAdapter.fromJson(reader)
                    // A JSON null for messageSource fails here, while an absent messageSource name
                    // fails only after the whole object has been read.
                    if (messageSource == null) {
                        throw unexpectedNull("messageSource", "messageSource",
                            reader)
                    }
                }
                3  -> {
                    messageTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4  -> {
                    titleColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5  -> {
                    messageSubTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6  -> {
                    messageContent = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7  -> {
                    pictureUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8  -> {
                    reportInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9  -> {
                    batchId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // biTag, notifyStyles and groupStrategy clear no bit, so when absent they are
                // passed as null rather than given a default.
                10 -> biTag = nullableStringAdapter.fromJson(reader)
                11 -> notifyStyles = nullableListOfNullableStringAdapter.fromJson(reader)
                12 -> groupStrategy = nullableGroupStrategyAdapter.fromJson(reader)
                13 -> {
                    guideText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    userClickPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -25596 is -1 with bits 0, 1, 3 to 9, 13 and 14 cleared (their sum is 25595), meaning
        // every field with a default was present, so the plain constructor is called. If
        // pictureUrl was missing, for example, bit 0x80 stays set, the mask is -25468, and the
        // else branch runs.
        if (mask0 == -25596) {
            return NotificationBarInfo(serviceId,messageInstanceId, messageSource ?:
                    throw missingProperty("messageSource", "messageSource", reader), messageTitle,
                titleColor, messageSubTitle, messageContent, pictureUrl, reportInfo,
                batchId, biTag, notifyStyles as List<String>?, groupStrategy, guideText, userClickPath)
        } else {
            // The signature looked up is the Kotlin synthetic one: the 15 field types, then an Int
            // mask and the default-constructor marker type; each parameter whose mask bit is still
            // set gets its declared default.
            val constructorRef = this.constructorRef ?:
                    NotificationBarInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, GroupStrategy::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker slot; the messageSource argument is evaluated
            // before newInstance is called, so an absent name throws before reflection runs.
            return constructorRef.newInstance(serviceId, messageInstanceId, messageSource ?:
                    throw missingProperty("messageSource", "messageSource", reader), messageTitle,
                titleColor, messageSubTitle, messageContent, pictureUrl, reportInfo,
                batchId, biTag, notifyStyles, groupStrategy, guideText, userClickPath,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: NotificationBarInfo?) {
        // A nullable value must go through a nullSafe wrapper, because this adapter itself rejects
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 15 names are written on every call; for null values, whether the name appears
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("serviceId")
        this.nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("messageInstanceId")
        this.nullableStringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("messageSource")
        this.stringAdapter.toJson(writer, value.messageSource)
        writer.name("messageTitle")
        this.nullableStringAdapter.toJson(writer, value.messageTitle)
        writer.name("titleColor")
        this.nullableStringAdapter.toJson(writer, value.titleColor)
        writer.name("messageSubTitle")
        this.nullableStringAdapter.toJson(writer, value.messageSubTitle)
        writer.name("messageContent")
        this.nullableStringAdapter.toJson(writer, value.messageContent)
        writer.name("pictureUrl")
        this.nullableStringAdapter.toJson(writer, value.pictureUrl)
        writer.name("reportInfo")
        this.nullableStringAdapter.toJson(writer, value.reportInfo)
        writer.name("batchId")
        this.nullableStringAdapter.toJson(writer, value.batchId)
        writer.name("biTag")
        this.nullableStringAdapter.toJson(writer, value.biTag)
        writer.name("notifyStyles")
        this.nullableListOfNullableStringAdapter.toJson(writer, value.notifyStyles)
        writer.name("groupStrategy")
        this.nullableGroupStrategyAdapter.toJson(writer, value.groupStrategy)
        writer.name("guideText")
        this.nullableStringAdapter.toJson(writer, value.guideText)
        writer.name("userClickPath")
        this.nullableStringAdapter.toJson(writer, value.userClickPath)
        writer.endObject()
    }
}
