/*
 * Converts UniformModel to and from a JSON object by handing each key to the adapter of its
 * section type, resolved from Moshi when the adapter is built. Writing emits the thirteen keys in
 * a fixed order. Reading collects values into locals and tracks which defaulted keys appeared in a
 * bit mask. That mask decides whether the plain constructor or Kotlin's synthetic default-argument
 * constructor builds the result. The synthetic constructor is found by reflection once and cached
 * in constructorRef.
 */
package com.hihonor.intelligent.base.data.uniformmodel

import com.hihonor.intelligent.base.data.uniformmodel.nodes.AppInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.BannerInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.BaseInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.BusinessInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.CardInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.IconInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.LaunchInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.LinkInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.MonitorInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.MsgInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.RecallInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.StaticCardInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UniformModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UniformModel>() {

    /**
     * The position of each name here is the number selectName returns, and fromJson's when
     * branches depend on it. Reordering or inserting names without renumbering those branches
     * would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "baseInfo",
        "linkInfo",
        "bannerInfo",
        "iconInfo",
        "cardInfo",
        "recallInfo",
        "businessInfo",
        "monitorInfo",
        "launchInfo",
        "spaceCode",
        "appInfo",
        "msgInfo",
        "staticCardInfo"
    )

    /**
     * Property initializers run in declaration order during construction, so every adapter exists
     * before any method runs. This holds even for those declared further down, such as
     * stringAdapter.
     */
    private val baseInfoAdapter: JsonAdapter<BaseInfo?> = moshi.adapter(
        BaseInfo::class.java,
        emptySet(),
        "baseInfo")

    private val linkInfoAdapter: JsonAdapter<LinkInfo?> = moshi.adapter(
        LinkInfo::class.java,
        emptySet(),
        "linkInfo")

    private val bannerInfoAdapter: JsonAdapter<BannerInfo?> = moshi.adapter(
        BannerInfo::class.java,
        emptySet(),
        "bannerInfo")

    private val iconInfoAdapter: JsonAdapter<IconInfo?> = moshi.adapter(
        IconInfo::class.java,
        emptySet(),
        "iconInfo")

    private val cardInfoAdapter: JsonAdapter<CardInfo?> = moshi.adapter(
        CardInfo::class.java,
        emptySet(),
        "cardInfo")

    private val recallInfoAdapter: JsonAdapter<RecallInfo?> = moshi.adapter(
        RecallInfo::class.java,
        emptySet(),
        "recallInfo")

    private val businessInfoAdapter: JsonAdapter<BusinessInfo?> = moshi.adapter(
        BusinessInfo::class.java,
        emptySet(),
        "businessInfo")

    private val monitorInfoAdapter: JsonAdapter<MonitorInfo?> = moshi.adapter(
        MonitorInfo::class.java,
        emptySet(),
        "monitorInfo")

    private val launchInfoAdapter: JsonAdapter<LaunchInfo?> = moshi.adapter(
        LaunchInfo::class.java,
        emptySet(),
        "launchInfo")


    /**
     * Writes every key, including ones whose value is null. With Moshi's JsonWriter, whether a
     * null-valued name actually appears in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(w: JsonWriter, value_: UniformModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        w.beginObject()
        w.name("baseInfo")
        baseInfoAdapter.toJson(w, value_.baseInfo)

        w.name("linkInfo")
        linkInfoAdapter.toJson(w, value_.linkInfo)

        w.name("bannerInfo")
        bannerInfoAdapter.toJson(w, value_.bannerInfo)

        w.name("iconInfo")
        iconInfoAdapter.toJson(w, value_.iconInfo)

        w.name("cardInfo")
        cardInfoAdapter.toJson(w, value_.cardInfo)

        w.name("recallInfo")
        recallInfoAdapter.toJson(w, value_.recallInfo)

        w.name("businessInfo")
        businessInfoAdapter.toJson(w, value_.businessInfo)

        w.name("monitorInfo")
        monitorInfoAdapter.toJson(w, value_.monitorInfo)

        w.name("launchInfo")
        launchInfoAdapter.toJson(w, value_.launchInfo)

        w.name("spaceCode")
        stringAdapter.toJson(w, value_.spaceCode)

        w.name("appInfo")
        appInfoAdapter.toJson(w, value_.appInfo)

        w.name("msgInfo")
        msgInfoAdapter.toJson(w, value_.msgInfo)

        w.name("staticCardInfo")
        staticCardInfoAdapter.toJson(w, value_.staticCardInfo)

        w.endObject()
    }

    /**
     * Holds the reflective constructor after the first lookup, so later reads that need defaults
     * skip getDeclaredConstructor. Volatile publishes the reference across threads. Concurrent
     * first calls may each look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<UniformModel>? = null

    /**
     * Capacity 34 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 12
     * for "UniformModel", 1 for ")".
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("UniformModel").append(')')
        }

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "spaceCode")

    private val appInfoAdapter: JsonAdapter<AppInfo?> = moshi.adapter(
        AppInfo::class.java,
        emptySet(),
        "appInfo")

    private val msgInfoAdapter: JsonAdapter<MsgInfo?> = moshi.adapter(
        MsgInfo::class.java,
        emptySet(),
        "msgInfo")

    private val staticCardInfoAdapter: JsonAdapter<StaticCardInfo?> = moshi.adapter(
        StaticCardInfo::class.java,
        emptySet(),
        "staticCardInfo")


    /**
     * Reads one JSON object field by field, keeping only the last value for a duplicated key. It
     * then builds UniformModel from the collected locals. Keys never seen leave their local at
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): UniformModel? {
        return reader.run {
            var baseInfo: BaseInfo? = null
            var linkInfo: LinkInfo? = null
            var bannerInfo: BannerInfo? = null
            var iconInfo: IconInfo? = null
            var cardInfo: CardInfo? = null
            var recallInfo: RecallInfo? = null
            var businessInfo: BusinessInfo? = null
            var monitorInfo: MonitorInfo? = null
            var launchInfo: LaunchInfo? = null
            var spaceCode: String? = null
            var appInfo: AppInfo? = null
            var msgInfo: MsgInfo? = null
            var staticCardInfo: StaticCardInfo? = null
            // Bit i stands for constructor parameter i, and a set bit means "use the declared
            // default". Starting at -1 sets every bit. Only bits 9 to 12 (spaceCode, appInfo,
            // msgInfo, staticCardInfo) are ever cleared, because only those parameters have
            // defaults.
            var mask1 = -1
            beginObject()
            while (hasNext()) {
                // selectName matches the next key against options and returns its index, or -1
                // when the key is not in the list.
                when (selectName(options)) {
                    0 -> {
                        baseInfo = baseInfoAdapter.fromJson(reader)
                    }

                    1 -> {
                        linkInfo = linkInfoAdapter.fromJson(reader)
                    }

                    2 -> {
                        bannerInfo = bannerInfoAdapter.fromJson(reader)
                    }

                    3 -> {
                        iconInfo = iconInfoAdapter.fromJson(reader)
                    }

                    4 -> {
                        cardInfo = cardInfoAdapter.fromJson(reader)
                    }

                    5 -> {
                        recallInfo = recallInfoAdapter.fromJson(reader)
                    }

                    6 -> {
                        businessInfo = businessInfoAdapter.fromJson(reader)
                    }

                    7 -> {
                        monitorInfo = monitorInfoAdapter.fromJson(reader)
                    }

                    8 -> {
                        launchInfo = launchInfoAdapter.fromJson(reader)
                    }

                    9 -> {
                        spaceCode = stringAdapter.fromJson(reader)
                        // 0x200 is bit 9, matching spaceCode's parameter position. The following
                        // branches clear bits 10, 11 and 12 (0x400, 0x800, 0x1000) for the next
                        // three defaulted parameters.
                        mask1 = mask1 and 0x200.inv()
                    }

                    10 -> {
                        appInfo = appInfoAdapter.fromJson(reader)
                        mask1 = mask1 and 0x400.inv()
                    }

                    11 -> {
                        msgInfo = msgInfoAdapter.fromJson(reader)
                        mask1 = mask1 and 0x800.inv()
                    }

                    12 -> {
                        staticCardInfo = staticCardInfoAdapter.fromJson(reader)
                        mask1 = mask1 and 0x1000.inv()
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Both the unknown name and its whole value must be consumed so the reader
                        // lands on the next key. Unknown keys therefore never cause an error.
                        skipValue()
                    }
                }
            }
            endObject()
            // 0xffffe1ff is -1 with bits 9 to 12 cleared (~0x1E00), meaning all four defaulted
            // keys were present. If the JSON had only spaceCode, mask1 would be 0xfffffdff, which
            // fails this test and takes the reflective path.
            if (mask1 == 0xffffe1ff.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                UniformModel(
                    baseInfo = baseInfo,
                    linkInfo = linkInfo,
                    bannerInfo = bannerInfo,
                    iconInfo = iconInfo,
                    cardInfo = cardInfo,
                    recallInfo = recallInfo,
                    businessInfo = businessInfo,
                    monitorInfo = monitorInfo,
                    launchInfo = launchInfo,
                    spaceCode = spaceCode,
                    appInfo = appInfo,
                    msgInfo = msgInfo,
                    staticCardInfo = staticCardInfo
                )
            } else {
                // The parameter list mirrors Kotlin's synthetic default-argument constructor: the
                // thirteen property types, then an int mask, then the DefaultConstructorMarker. A
                // change to UniformModel's constructor must be repeated here, or the lookup fails.
                @Suppress("UNCHECKED_CAST")
                val localConstructor: Constructor<UniformModel> =
                    this@UniformModelJsonAdapter.constructorRef
                        ?: UniformModel::class.java.getDeclaredConstructor(
                            BaseInfo::class.java,
                            LinkInfo::class.java,
                            BannerInfo::class.java,
                            IconInfo::class.java,
                            CardInfo::class.java,
                            RecallInfo::class.java,
                            BusinessInfo::class.java,
                            MonitorInfo::class.java,
                            LaunchInfo::class.java,
                            String::class.java,
                            AppInfo::class.java,
                            MsgInfo::class.java,
                            StaticCardInfo::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { this@UniformModelJsonAdapter.constructorRef = it }
                // Passes mask1 so the constructor substitutes defaults for parameters whose bits
                // are still set. The trailing null fills the marker parameter. Because every
                // default here is null, both construction paths yield the same property values.
                localConstructor.newInstance(
                    baseInfo,
                    linkInfo,
                    bannerInfo,
                    iconInfo,
                    cardInfo,
                    recallInfo,
                    businessInfo,
                    monitorInfo,
                    launchInfo,
                    spaceCode,
                    appInfo,
                    msgInfo,
                    staticCardInfo,
                    mask1,
                    null
                )
            }
        }
    }


}
