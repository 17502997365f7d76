/*
 * Keeps one process-wide instance that holds the host's context and callbacks and builds content
 * cards by reflection. The host calls init first: it stores the context, track manager, refresh
 * callback and util, then starts HosCallClient, MMKV and the card config load. The image size,
 * date format and app config handles come later through their setters and stay null until set.
 * createCard turns a card code into a class name and instantiates that class, and isCardSupport
 * builds such an instance only to ask it. featureMineVersion is worked out once, on first read,
 * from a system property or the account app's metadata, so it relies on init having set the
 * context.
 */
package com.hihonor.contentcard.cardbase

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.hihonor.contentcard.cardbase.common.ACCOUNT_PACKAGE_NAME
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.contract.IAppConfigHandle
import com.hihonor.contentcard.cardbase.contract.IContentCard
import com.hihonor.contentcard.cardbase.contract.IContentCardRefresh
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.contentcard.cardbase.contract.IDateFormatHandle
import com.hihonor.contentcard.cardbase.contract.IImageDisplaySizeHandle
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.cardbase.uitls.MineVersionUtil
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.tencent.mmkv.MMKV

/**
 * The singleton keeps the Context passed to init for the life of the process, which is why the
 * static-field-leak lint warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
class ContentCardClient {
    /**
     * Read only after init: before that, the context access inside the try throws, the bundle
     * becomes null, and whatever parseVersion(null) returns is cached for good by lazy.
     */
    val featureMineVersion: Int by lazy {
        // The system property override is consulted only when isSSLSafe1() is false; otherwise
        // only the metadata path runs.
        if (!BuildConfigEx.isSSLSafe1()) {
            val mockVersionProp = try {
                FrameworkUtils.getSystemProperty(FEATURE_MINE_VERSION, null)
            } catch (e: Exception) {
                Logger.d(TAG, "getMineVersion from mock error")
                null
            }
            if (mockVersionProp != null) {
                val mockVersion = MineVersionUtil.parseVersion(mockVersionProp)
                Logger.d(
                    TAG,
                    "getMineVersion mockVersionProp=$mockVersionProp, mockVersion=$mockVersion, from mock"
                )

                // A parsed value of 0 counts as no override, so control falls through to the
                // metadata lookup below.
                if (mockVersion != 0) {
                    return@lazy mockVersion
                }
            }
        }
        // Metadata of the ACCOUNT_PACKAGE_NAME app; if that package is not installed,
        // getApplicationInfo throws and the bundle is null.
        val bundle: Bundle? = try {
            context.packageManager
                .getApplicationInfo(ACCOUNT_PACKAGE_NAME, PackageManager.GET_META_DATA)
                .metaData
        } catch (e: Exception) {
            Logger.e(TAG, "getMineVersion :${e.message}")
            null
        }
        val metaValue = bundle?.getString(FEATURE_MINE_VERSION, null)
        val metaVersion = MineVersionUtil.parseVersion(metaValue)
        Logger.i(
            TAG,
            "getMineVersion metaValue=$metaValue, mockVersion=$metaVersion, from metadata"
        )
        metaVersion
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit getTrackManager()
     * function below.
     */
    @get:JvmName("trackManagerValue")
    var trackManager: IContentCardTrackManager? = null
        private set

    private var imageDisplaySizeHandle: IImageDisplaySizeHandle? = null

    private var dateFormatHandle: IDateFormatHandle? = null

    /**
     * Renamed for the same reason as trackManager, because getAppConfigHandle() is also declared
     * by hand.
     */
    @get:JvmName("appConfigHandleValue")
    var appConfigHandle: IAppConfigHandle? = null
        private set

    private var cardRefreshCallback: IContentCardRefresh? = null

    private var contentCardUtil: IContentCardUtil? = null

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set
    companion object {
        const val CARD_CODE_MY_PHONE = "phone_module"
        const val CARD_MY_PHONE = "com.hihonor.contentcard.myphone.MyPhoneCard"

        const val CARD_CODE_MY_SCHEDULE = "schedule_module"
        const val CARD_MY_SCHEDULE = "com.hihonor.contentcard.myschedule.MyScheduleCard"

        const val CARD_CODE_MY_SPORT = "sport_module"
        const val CARD_MY_SPORT = "com.hihonor.contentcard.myhealth.MySportCard"

        const val CARD_CODE_MY_HEALTH = "health_module"
        const val CARD_MY_HEALTH = "com.hihonor.contentcard.myhealth.MyHealthCard"

        const val CARD_CODE_MEMORY = "memory_module"
        const val CARD_MEMORY = "com.hihonor.intelligent.feature.memory.MemoryCard"

        private const val TAG = "ContentCardClient"

        private const val FEATURE_MINE_VERSION = "feature_mine_version"

        /**
         * Default lazy is synchronized, so all threads share one instance; instance and
         * getInstance() both return it.
         */
        private val singleInstance by lazy { ContentCardClient() }

        @get:JvmName("instanceValue")
        val instance: ContentCardClient
            get() = singleInstance

        fun getInstance(): ContentCardClient = singleInstance
    }

    /**
     * Maps a card code to the fully qualified class that createCard loads, for example
     * "sport_module" to MySportCard.
     */
    private val contentCardClassMap =
        mapOf<String, String>(
            CARD_CODE_MY_PHONE to CARD_MY_PHONE,
            CARD_CODE_MY_SCHEDULE to CARD_MY_SCHEDULE,
            CARD_CODE_MY_SPORT to CARD_MY_SPORT,
            CARD_CODE_MY_HEALTH to CARD_MY_HEALTH,
            CARD_CODE_MEMORY to CARD_MEMORY
        )

    /**
     * Every call makes a new object through the no-arg constructor. It returns null for an unknown
     * code, a class that fails to load or construct, or a class that does not implement
     * IContentCard.
     */
    fun createCard(cardInfo: ContentCardInfo): IContentCard? {
        val className = contentCardClassMap[cardInfo.cardCode]
        if (className == null) {
            Logger.d(TAG, "createCard not found ${cardInfo.cardCode}")
            return null
        }

        Logger.d(TAG, "${cardInfo.cardCode} className=$className")

        return try {
            val c = Class.forName(className)
            c.newInstance() as? IContentCard
        } catch (e: Exception) {
            Logger.e(TAG, "createCard error, e=$e")
            null
        }
    }

    /**
     * The fields are stored before the library setup calls, so the context is already set when
     * HosCallClient, MMKV and CardConfigUtil receive it. Calling init again replaces all four
     * handles.
     */
    fun init(
        context: Context,
        trackManager: IContentCardTrackManager,
        cardRefreshCallback: IContentCardRefresh,
        contentCardUtil: IContentCardUtil
    ) {
        this.context = context
        this.trackManager = trackManager
        this.cardRefreshCallback = cardRefreshCallback
        this.contentCardUtil = contentCardUtil
        HosCallClient.getInstance().initHosBase(context)
        HosCallClient.getInstance().initSSL(BuildConfigEx.isSSLSafe1())
        MMKV.initialize(context)
        CardConfigUtil.loadCardConfigInfo(context)
    }

    fun getImageDisplaySizeHandle(): IImageDisplaySizeHandle? {
        return imageDisplaySizeHandle
    }

    fun setImageDisplaySizHandle(imageDisplaySizeHandle: IImageDisplaySizeHandle) {
        this.imageDisplaySizeHandle = imageDisplaySizeHandle
    }

    fun getTrackManager(): IContentCardTrackManager? {
        return trackManager
    }

    fun getDateFormatHandle(): IDateFormatHandle? {
        return dateFormatHandle
    }

    fun setDateFormatHandle(dateFormatHandle: IDateFormatHandle) {
        this.dateFormatHandle = dateFormatHandle
    }

    fun getAppConfigHandle(): IAppConfigHandle? {
        return appConfigHandle
    }

    fun setAppConfigHandle(appConfigHandle: IAppConfigHandle) {
        this.appConfigHandle = appConfigHandle
    }

    fun getCardRefreshCallback(): IContentCardRefresh? {
        return cardRefreshCallback
    }

    fun getCardUtil(): IContentCardUtil? {
        return contentCardUtil
    }

    /**
     * This builds a throwaway card on each call and reports false whenever createCard returns
     * null.
     */
    fun isCardSupport(context: Context, cardInfo: ContentCardInfo): Boolean {
        return createCard(cardInfo)?.isCardSupport(context) ?: false
    }
}
