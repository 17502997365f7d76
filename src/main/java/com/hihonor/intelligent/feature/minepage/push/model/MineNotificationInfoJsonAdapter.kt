/*
 * Converts MineNotificationInfo to and from a JSON object with seventeen named keys, through
 * Moshi. Reading matches each key against a fixed options table and hands the value to a delegate
 * adapter for its type. A bitmask records which of five properties were present, and that mask
 * chooses between a direct constructor call and a reflective one that lets Kotlin fill in
 * defaults. Writing emits all seventeen keys in the same order through the same delegates, and the
 * reflective constructor is looked up once and then kept in a shared field.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ARRAY_EQUALITY_IN_DATA_CLASS", "DEPRECATION")
class MineNotificationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MineNotificationInfo>() {
    /**
     * selectName returns a key's index in this table, so the when branches in fromJson and the
     * mask bits must follow this order; adding or moving a key means renumbering both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "messageSource",
            "deeplinkUrl",
            "contentUrl",
            "messageInstanceId",
            "messageTitle",
            "messageContent",
            "templateType",
            "basePicture",
            "basePictureUri",
            "pcdn",
            "reportInfo",
            "batchId",
            "biTag",
            "notifyStyles",
            "groupStrategy",
            "serviceKey",
            "moduleCode",
        )

    /**
     * The elvis after this delegate's fromJson turns a null result into an unexpectedNull error,
     * which keeps messageSource non-null.
     */
    private val messageSourceAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "messageSource",
        )

    /**
     * One delegate reads and writes every nullable String property, not only deeplinkUrl; the name
     * argument is only the field name given to Moshi for this lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deeplinkUrl",
        )

    private val picCdnAdapter: JsonAdapter<PicCdn?> =
        moshi.adapter(
            PicCdn::class.java,
            emptySet(),
            "pcdn",
        )

    /**
     * Built as a parameterized List<String> type so that Moshi resolves a collection adapter with
     * String elements.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "notifyStyles",
        )

    private val groupStrategyAdapter: JsonAdapter<GroupStrategy?> =
        moshi.adapter(
            GroupStrategy::class.java,
            emptySet(),
            "groupStrategy",
        )

    /**
     * Filled on the first read that misses a tracked key and reused afterwards; volatile makes the
     * stored reference visible across threads, and two racing lookups simply store the same
     * constructor twice.
     */
    @Volatile
    private var constructorRef: Constructor<MineNotificationInfo>? = null

    /**
     * A repeated key overwrites its local, so the last value wins, and unknown keys are skipped;
     * throws if messageSource is null or absent.
     */
    override fun fromJson(reader: JsonReader): MineNotificationInfo {
        reader.beginObject()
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
        var serviceKey: String? = null
        var moduleCode: String? = null
        // Bits start all set, and reading a key clears its bit even when the value is null:
        // deeplinkUrl clears bit 1, contentUrl bit 2, messageInstanceId bit 3, serviceKey bit 15
        // and moduleCode bit 16, each bit being that parameter's index with messageSource as 0.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value are skipped so that the reader lands on the next
                    // entry.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected here; a missing key is caught later, when the
                // object is built.
                0 -> messageSource = messageSourceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "messageSource",
                        "messageSource",
                        reader,
                    )
                1 -> {
                    deeplinkUrl = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd has only bit 1 clear.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    contentUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    messageInstanceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> messageTitle = nullableStringAdapter.fromJson(reader)

                5 -> messageContent = nullableStringAdapter.fromJson(reader)

                6 -> templateType = nullableStringAdapter.fromJson(reader)

                7 -> basePicture = nullableStringAdapter.fromJson(reader)

                8 -> basePictureUri = nullableStringAdapter.fromJson(reader)

                9 -> pcdn = picCdnAdapter.fromJson(reader)

                10 -> reportInfo = nullableStringAdapter.fromJson(reader)

                11 -> batchId = nullableStringAdapter.fromJson(reader)

                12 -> biTag = nullableStringAdapter.fromJson(reader)

                13 -> notifyStyles = stringListAdapter.fromJson(reader)

                14 -> groupStrategy = groupStrategyAdapter.fromJson(reader)

                15 -> {
                    serviceKey = nullableStringAdapter.fromJson(reader)
                    // 0xffff7fff clears only bit 15, the index of serviceKey.
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    moduleCode = nullableStringAdapter.fromJson(reader)
                    // 0xfffeffff clears only bit 16, the index of moduleCode.
                    mask = mask and 0xfffeffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffe7ff1 is -1 with bits 1, 2, 3, 15 and 16 cleared, so this branch runs only when all
        // five tracked keys appeared; for example, with moduleCode absent the mask stays
        // 0xffff7ff1 and the reflective branch runs.
        return if (mask == 0xfffe7ff1.toInt()) {
            MineNotificationInfo(
                messageSource = messageSource ?: throw Util.missingProperty("messageSource", "messageSource", reader),
                deeplinkUrl = deeplinkUrl,
                contentUrl = contentUrl,
                messageInstanceId = messageInstanceId,
                messageTitle = messageTitle,
                messageContent = messageContent,
                templateType = templateType,
                basePicture = basePicture,
                basePictureUri = basePictureUri,
                pcdn = pcdn,
                reportInfo = reportInfo,
                batchId = batchId,
                biTag = biTag,
                notifyStyles = notifyStyles,
                groupStrategy = groupStrategy,
                serviceKey = serviceKey,
                moduleCode = moduleCode,
            )
        } else {
            // The volatile field is read once into a local so that the null check and the later
            // use see the same reference.
            val localConstructor = this.constructorRef
            // Types must match MineNotificationInfo's constructor parameters in order, followed by
            // the int mask and the DefaultConstructorMarker of Kotlin's default-arguments
            // constructor; a mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val constructorToUse =
                localConstructor ?: MineNotificationInfo::class.java.getDeclaredConstructor(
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
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Set bits tell this constructor to use a parameter's declared default instead of the
            // passed value, so an absent key gets its default while a key present with null stays
            // null.
            constructorToUse.newInstance(
                messageSource ?: throw Util.missingProperty("messageSource", "messageSource", reader),
                deeplinkUrl,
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
                serviceKey,
                moduleCode,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Null properties still go through their delegates, so whether they appear as JSON null
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: MineNotificationInfo?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        messageSourceAdapter.toJson(writer, value.messageSource)
        writer.name("deeplinkUrl")
        nullableStringAdapter.toJson(writer, value.deeplinkUrl)
        writer.name("contentUrl")
        nullableStringAdapter.toJson(writer, value.contentUrl)
        writer.name("messageInstanceId")
        nullableStringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("messageTitle")
        nullableStringAdapter.toJson(writer, value.messageTitle)
        writer.name("messageContent")
        nullableStringAdapter.toJson(writer, value.messageContent)
        writer.name("templateType")
        nullableStringAdapter.toJson(writer, value.templateType)
        writer.name("basePicture")
        nullableStringAdapter.toJson(writer, value.basePicture)
        writer.name("basePictureUri")
        nullableStringAdapter.toJson(writer, value.basePictureUri)
        writer.name("pcdn")
        picCdnAdapter.toJson(writer, value.pcdn)
        writer.name("reportInfo")
        nullableStringAdapter.toJson(writer, value.reportInfo)
        writer.name("batchId")
        nullableStringAdapter.toJson(writer, value.batchId)
        writer.name("biTag")
        nullableStringAdapter.toJson(writer, value.biTag)
        writer.name("notifyStyles")
        stringListAdapter.toJson(writer, value.notifyStyles)
        writer.name("groupStrategy")
        groupStrategyAdapter.toJson(writer, value.groupStrategy)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value.serviceKey)
        writer.name("moduleCode")
        nullableStringAdapter.toJson(writer, value.moduleCode)
        writer.endObject()
    }

    /**
     * 42 is the exact length of GeneratedJsonAdapter(MineNotificationInfo).
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("MineNotificationInfo").append(')')
        }
}
