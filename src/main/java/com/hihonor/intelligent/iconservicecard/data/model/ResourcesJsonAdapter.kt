/*
 * Converts between JSON objects and Resources for Moshi. The constructor resolves one adapter per
 * nested section, and fromJson and toJson hand each section to its adapter. fromJson records in a
 * bitmask which of the nine keys it saw. If all nine were seen, it calls the plain constructor.
 * Otherwise it calls Kotlin's default-argument constructor, found by reflection once and then
 * cached.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResourcesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Resources>() {
    /**
     * The key order fixes the indices selectName returns, 0 for baseInfo through 8 for msgInfo,
     * and must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("baseInfo", "linkInfo",
        "bannerInfo", "iconInfo", "recallInfo", "businessInfo", "monitorInfo", "launchInfo",
        "msgInfo")

    /**
     * Each nested adapter is resolved once per adapter instance; the third argument names the
     * property in Moshi's error messages.
     */
    private val baseInfoAdapter: JsonAdapter<BaseInfo?> = moshi.adapter(BaseInfo::class.java,
        emptySet(), "baseInfo")

    private val linkInfoAdapter: JsonAdapter<LinkInfo?> = moshi.adapter(LinkInfo::class.java,
        emptySet(), "linkInfo")

    private val bannerInfoAdapter: JsonAdapter<BannerInfo?> = moshi.adapter(BannerInfo::class.java,
        emptySet(), "bannerInfo")

    private val iconInfoAdapter: JsonAdapter<IconInfo?> = moshi.adapter(IconInfo::class.java,
        emptySet(), "iconInfo")

    private val recallInfoAdapter: JsonAdapter<RecallInfo?> = moshi.adapter(RecallInfo::class.java,
        emptySet(), "recallInfo")

    private val businessInfoAdapter: JsonAdapter<BusinessInfo?> =
        moshi.adapter(BusinessInfo::class.java, emptySet(), "businessInfo")

    private val monitorInfoAdapter: JsonAdapter<MonitorInfo?> = moshi.adapter(MonitorInfo::class.java,
        emptySet(), "monitorInfo")

    private val launchInfoAdapter: JsonAdapter<LaunchInfo?> = moshi.adapter(LaunchInfo::class.java,
        emptySet(), "launchInfo")

    private val msgInfoAdapter: JsonAdapter<MsgInfo?> = moshi.adapter(MsgInfo::class.java,
        emptySet(), "msgInfo")

    @Volatile
    private var constructorRef: Constructor<Resources>? = null

    public override fun fromJson(reader: JsonReader): Resources {
        var baseInfo: BaseInfo? = null
        var linkInfo: LinkInfo? = null
        var bannerInfo: BannerInfo? = null
        var iconInfo: IconInfo? = null
        var recallInfo: RecallInfo? = null
        var businessInfo: BusinessInfo? = null
        var monitorInfo: MonitorInfo? = null
        var launchInfo: LaunchInfo? = null
        var msgInfo: MsgInfo? = null
        // All bits start set; reading key n clears bit n (value 1 shl n), and any bit still set
        // tells the default-argument constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested or not, so
                    // extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key given as JSON null still clears its bit and passes an explicit null,
                    // which equals the default; a repeated key overwrites the earlier value.
                    baseInfo = baseInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    linkInfo = linkInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    bannerInfo = bannerInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    iconInfo = iconInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    recallInfo = recallInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    businessInfo = businessInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    monitorInfo = monitorInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    launchInfo = launchInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    msgInfo = msgInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All nine fields present: no defaults needed.
        if (mask0 == -512) {
            // -512 is -1 with bits 0 to 8 cleared, so it means every key was read.
            return Resources(
                baseInfo = baseInfo,
                linkInfo = linkInfo,
                bannerInfo = bannerInfo,
                iconInfo = iconInfo,
                recallInfo = recallInfo,
                businessInfo = businessInfo,
                monitorInfo = monitorInfo,
                launchInfo = launchInfo,
                msgInfo = msgInfo
            )
        } else {
            // Example: with only baseInfo and iconInfo present, mask0 = -1 and ~1 and ~8 = -10;
            // bits 1, 2 and 4 to 8 stay set, so those seven properties default to null. The lookup
            // signature is the nine property types followed by the Int mask and the marker type
            // Kotlin appends to such constructors.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Resources> = this.constructorRef ?:
            Resources::class.java.getDeclaredConstructor(BaseInfo::class.java, LinkInfo::class.java,
                    BannerInfo::class.java, IconInfo::class.java, RecallInfo::class.java,
                    BusinessInfo::class.java, MonitorInfo::class.java, LaunchInfo::class.java,
                    MsgInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and mask0 is passed unchanged as the
            // defaults mask.
            return localConstructor.newInstance(
                baseInfo,
                linkInfo,
                bannerInfo,
                iconInfo,
                recallInfo,
                businessInfo,
                monitorInfo,
                launchInfo,
                msgInfo,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Resources?) {
        // A null Resources is rejected rather than written as JSON null; null properties inside it
        // still go to their adapters below.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine names are written in fixed order even when values are null; whether null pairs
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("baseInfo")
        baseInfoAdapter.toJson(writer, value_.baseInfo)
        writer.name("linkInfo")
        linkInfoAdapter.toJson(writer, value_.linkInfo)
        writer.name("bannerInfo")
        bannerInfoAdapter.toJson(writer, value_.bannerInfo)
        writer.name("iconInfo")
        iconInfoAdapter.toJson(writer, value_.iconInfo)
        writer.name("recallInfo")
        recallInfoAdapter.toJson(writer, value_.recallInfo)
        writer.name("businessInfo")
        businessInfoAdapter.toJson(writer, value_.businessInfo)
        writer.name("monitorInfo")
        monitorInfoAdapter.toJson(writer, value_.monitorInfo)
        writer.name("launchInfo")
        launchInfoAdapter.toJson(writer, value_.launchInfo)
        writer.name("msgInfo")
        msgInfoAdapter.toJson(writer, value_.msgInfo)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of "GeneratedJsonAdapter(Resources)": 21 + 9 + 1 characters.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Resources").append(')')
    }
}
