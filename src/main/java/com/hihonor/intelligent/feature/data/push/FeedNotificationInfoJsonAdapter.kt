/*
 * Reads and writes FeedNotificationInfo as a JSON object with Moshi. fromJson matches each name
 * against options, decodes it with a per-type delegate adapter, skips unknown names, and tracks in
 * entityMask which of the two defaulted fields were seen. When both were seen it calls the primary
 * constructor. Otherwise it calls Kotlin's default-arguments constructor, looked up once and
 * cached in constructorRef, so missing fields take their declared defaults. toJson writes all
 * fifteen fields in a fixed order.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class FeedNotificationInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedNotificationInfo>() {
    /**
     * The order here sets the index that selectName returns, so it must match the when branches in
     * fromJson: 0 is messageSource and 14 is groupStrategy.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "messageSource", "deeplinkUrl", "contentUrl", "messageInstanceId", "messageTitle",
        "messageContent", "templateType", "basePicture", "basePictureUri", "pcdn", "reportInfo",
        "batchId", "biTag", "notifyStyles", "groupStrategy"
    )

    /**
     * Used for both required strings, messageSource and deeplinkUrl; a null it returns is turned
     * into an unexpectedNull error.
     */
    private val messageSourceAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "messageSource")

    /**
     * Shared by all ten nullable String fields, even though it is requested under the contentUrl
     * name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentUrl")

    private val picCdnAdapter: JsonAdapter<PicCdn?> = moshi.adapter(
        PicCdn::class.java,
        emptySet(), "pcdn"
    )

    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "notifyStyles")

    private val groupStrategyAdapter: JsonAdapter<GroupStrategy?> = moshi.adapter(
        GroupStrategy::class.java,
        emptySet(), "groupStrategy"
    )

    /**
     * The default-arguments constructor, found by reflection on first need; volatile so other
     * threads see the cached value once it is set.
     */
    @Volatile
    private var constructorRef: Constructor<FeedNotificationInfo>? = null

    override fun fromJson(reader: JsonReader): FeedNotificationInfo {
        var messageSource: String? = null
        var deeplinkUrl: String? = null
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var messageTitle: String? = null
        var messageContent: String? = null
        var templateType: String? = null
        var basePicture: String? = null
        var basePictureUri: String? = null
        var pcdn: PicCdn? = null
        var reportInfo: String? = null
        var batchId: String? = null
        var biTag: String? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null
        // A set bit i means constructor parameter i takes its default. The mask starts as all
        // ones, and only bits 2 (contentUrl) and 3 (messageInstanceId) are ever cleared, since
        // those are the only parameters with defaults.
        var entityMask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the position of the name in options, or -1 for a name not listed
            // there.
            when (reader.selectName(this.options)) {
                0 -> messageSource = this.messageSourceAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "messageSource",
                        "messageSource",
                        reader
                    )
                1 -> deeplinkUrl = this.messageSourceAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "deeplinkUrl",
                        "deeplinkUrl",
                        reader
                    )
                2 -> {
                    contentUrl = this.nullableStringAdapter.fromJson(reader)
                    // 4.inv() clears bit 2, the position of contentUrl in the constructor, marking
                    // it as supplied even when the JSON value is null.
                    entityMask = entityMask and 4.inv()
                }
                3 -> {
                    messageInstanceId = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 (value 8) for messageInstanceId, the fourth constructor
                    // parameter.
                    entityMask = entityMask and 8.inv()
                }
                4 -> messageTitle = this.nullableStringAdapter.fromJson(reader)
                5 -> messageContent = this.nullableStringAdapter.fromJson(reader)
                6 -> templateType = this.nullableStringAdapter.fromJson(reader)
                7 -> basePicture = this.nullableStringAdapter.fromJson(reader)
                8 -> basePictureUri = this.nullableStringAdapter.fromJson(reader)
                9 -> pcdn = this.picCdnAdapter.fromJson(reader)
                10 -> reportInfo = this.nullableStringAdapter.fromJson(reader)
                11 -> batchId = this.nullableStringAdapter.fromJson(reader)
                12 -> biTag = this.nullableStringAdapter.fromJson(reader)
                13 -> notifyStyles = this.stringListAdapter.fromJson(reader)
                14 -> groupStrategy = this.groupStrategyAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name and its value are both dropped, so reading continues at the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 2 and 3 cleared equals -13, meaning both defaulted fields appeared, so the
        // primary constructor can take every value directly. If only contentUrl appeared, the mask
        // is -5 and the reflective path below is used.
        if (entityMask == -13) {
            return FeedNotificationInfo(
                messageSource
                    ?: throw missingProperty("messageSource", "messageSource", reader),
                deeplinkUrl ?: throw missingProperty("deeplinkUrl", "deeplinkUrl", reader),
                contentUrl,
                messageInstanceId,
                messageTitle,
                messageContent,
                templateType,
                basePicture,
                basePictureUri,
                pcdn,
                reportInfo,
                batchId,
                biTag,
                notifyStyles,
                groupStrategy
            )
        }

        // The signature is the fifteen field types, an Int mask and the DefaultConstructorMarker
        // class, matching the synthetic constructor Kotlin generates for default parameters.
        val constructor = this.constructorRef ?: run {
            FeedNotificationInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                PicCdn::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                GroupStrategy::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        }

        // The mask tells the synthetic constructor which defaults to apply, and the trailing null
        // fills the marker parameter; absent required fields still throw missingProperty.
        return constructor.newInstance(
            messageSource ?: throw missingProperty("messageSource", "messageSource", reader),
            deeplinkUrl ?: throw missingProperty("deeplinkUrl", "deeplinkUrl", reader),
            contentUrl,
            messageInstanceId,
            messageTitle,
            messageContent,
            templateType,
            basePicture,
            basePictureUri,
            pcdn,
            reportInfo,
            batchId,
            biTag,
            notifyStyles,
            groupStrategy,
            entityMask,
            null
        )
    }

    /**
     * Names are written in the same order as options. A null value is rejected rather than written
     * as JSON null, while nullable fields are handed to their delegate adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value: FeedNotificationInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("messageSource")
        this.messageSourceAdapter.toJson(writer, value.messageSource)
        writer.name("deeplinkUrl")
        this.messageSourceAdapter.toJson(writer, value.deeplinkUrl)
        writer.name("contentUrl")
        this.nullableStringAdapter.toJson(writer, value.contentUrl)
        writer.name("messageInstanceId")
        this.nullableStringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("messageTitle")
        this.nullableStringAdapter.toJson(writer, value.messageTitle)
        writer.name("messageContent")
        this.nullableStringAdapter.toJson(writer, value.messageContent)
        writer.name("templateType")
        this.nullableStringAdapter.toJson(writer, value.templateType)
        writer.name("basePicture")
        this.nullableStringAdapter.toJson(writer, value.basePicture)
        writer.name("basePictureUri")
        this.nullableStringAdapter.toJson(writer, value.basePictureUri)
        writer.name("pcdn")
        this.picCdnAdapter.toJson(writer, value.pcdn)
        writer.name("reportInfo")
        this.nullableStringAdapter.toJson(writer, value.reportInfo)
        writer.name("batchId")
        this.nullableStringAdapter.toJson(writer, value.batchId)
        writer.name("biTag")
        this.nullableStringAdapter.toJson(writer, value.biTag)
        writer.name("notifyStyles")
        this.stringListAdapter.toJson(writer, value.notifyStyles)
        writer.name("groupStrategy")
        this.groupStrategyAdapter.toJson(writer, value.groupStrategy)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact length of the result: 21 characters for the prefix, 20 for the class
        // name and 1 for the closing parenthesis.
        val stringBuilder = StringBuilder(42)
        stringBuilder.append("GeneratedJsonAdapter(").append("FeedNotificationInfo").append(')')
        return stringBuilder.toString()
    }
}
