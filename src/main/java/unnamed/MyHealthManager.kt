/*
 * Chooses which health card each home-screen slot shows. Readings and clock-in records are fetched
 * through MyHealthUseCase, filtered and ordered by sortHealthData, and stored in two snapshots:
 * newCardData for the current list and oldCardData for the previous one. checkAndChangeCard
 * compares those snapshots and per-card exposure counters, kept in fields of
 * CardLayoutConfig.instance, to pick a card key for position1CardLiveData. Positions 2 and 3 are
 * re-posted with the drink and sleep keys. Pushed requests go through pushSwitchCard and fall back
 * to checkAndChangeCard when the switch is refused. All of this is shared singleton state, guarded
 * by @Synchronized methods and three mutexes.
 */
package unnamed

import android.os.Build
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecord
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecordHealthData
import com.hihonor.contentcard.myhealth.domain.model.clock.PerformInfo
import com.hihonor.contentcard.myhealth.domain.model.clock.QueryClockInfo
import com.hihonor.contentcard.myhealth.domain.model.health.AverageSleepInfo
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.domain.model.health.BloodSugar
import com.hihonor.contentcard.myhealth.domain.model.health.BodyTemp
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.domain.model.health.SleepCompareInfo
import com.hihonor.contentcard.myhealth.domain.model.health.StaticHeartRate
import com.hihonor.contentcard.myhealth.domain.model.health.StressDetailSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.contentcard.myhealth.domain.usecase.MyHealthUseCase
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 健康卡片数据统一管理
 */
class MyHealthManager {

    /**
     * One lazily built instance. getInstance and instance return the same object, and the default
     * synchronized lazy mode means concurrent first calls still create only one manager.
     */
    companion object {
        @JvmStatic
        fun getInstance(): MyHealthManager = instance

        @get:JvmName("instanceValue")
        val instance: MyHealthManager by lazy { MyHealthManager() }
    }

    private var bottomSheetCloseCallback: (() -> Unit)? = null

    /**
     * Serialises recordClockingSuccessRefresh, so two clock-in results cannot interleave their
     * rewrites of newCardData and cardDataList.
     */
    private val refreshMutex: Mutex = Mutex()

    /**
     * Created on first use, so the use case exists only once a fetch, clock-in or sleep query
     * runs.
     */
    private val myHealthUseCase: MyHealthUseCase by lazy {
        MyHealthUseCase()
    }

    /**
     * Throttle timestamps checked by HealthUtil.canRemoteMyHealth, kept separate for health data and sleep
     * compare.
     */
    private var remoteSportHealthTimeStamp = 0L
    private var remoteTimeStamp = 0L
    /**
     * Cached average sleep value in seconds as a string. computeSleepCompare sets it only when an
     * age bracket matches, and getSleepCompareResult returns it without a request while HealthUtil
     * still throttles.
     */
    private var averageSleepTime: String? = null

    /**
     * Last list published to cardDataLiveData. It is replaced with a new CopyOnWriteArrayList,
     * never edited in place, so readers iterating an old copy are not disturbed.
     */
    var cardDataList: CopyOnWriteArrayList<HealthCardModel>? = null
        private set

    /**
     * Previous snapshot. The get*CardData helpers read it for any type argument other than 0, and
     * checkCardData and resolveUpdatedCardType diff it against newCardData.
     */
    private var oldCardData: List<HealthCardModel>? = null
    /**
     * Current snapshot, written by setCardData. The type-0 lookups and getCardData read it.
     */
    private var newCardData: List<HealthCardModel>? = null

    /**
     * Card key shown in position one before a refresh switched to an updated card. It can hold the
     * string "null" when position one was empty. checkCardData clears it when that card's data
     * changed, and exposureHealthCard clears it after restoring it.
     */
    private var beforeRefreshPostValue: String? = null
    /**
     * Card key chosen by the last refresh switch. exposureHealthCard reads its counter to decide
     * whether the earlier card should come back.
     */
    private var afterRefreshPostValue: String? = null
    /**
     * Card that was in position one before a push or an exposure pass. handlePushedCard charges it
     * one exposure and then clears it.
     */
    private var previousCardValue: String? = null
    /**
     * Last key set by switchPositionOneCard. handlePushedCard compares it with previousCardValue
     * so a card pushed onto itself is not charged an exposure.
     */
    private var pendingCardValue: String? = null

    /**
     * Backing store for healthCardData. It is written with setValue on the main scope and with
     * postValue from background clock-in refreshes.
     */
    private val cardDataLiveData: MutableLiveData<List<HealthCardModel>> = MutableLiveData()
    /**
     * Each position LiveData holds a card key string. Posting the same key again still notifies
     * observers, which is how refreshHealthRecordCard and recordClockingSuccessRefresh force a
     * redraw.
     */
    private val position1CardLiveData = MutableLiveData<String>()
    private val position2CardLiveData = MutableLiveData<String>()
    private val position3CardLiveData = MutableLiveData<String>()
    /**
     * Held around remoteAllMyHealthData's launch of the fetch coroutine.
     */
    private val remoteDataMutex: Mutex = Mutex()
    /**
     * Serialises getSleepCompareResult, so concurrent callers share the throttle timestamp and the
     * cached averageSleepTime.
     */
    private val sleepCompareMutex: Mutex = Mutex()
    /**
     * Set to "click" after a drink clock-in made from the first page, so the next
     * refreshHealthRecordCard skips one DRINK_CARD repost. It is cleared there and at the start of
     * every remote fetch.
     */
    private var drinkDataUpdateChannel = ""

    // 即使是占位卡也保留的卡片类型
    private val ignoredCardTypes: List<Int> by lazy {
        // By the casts elsewhere in this class these are DaySleepData, StaticHeartRate and
        // StressDetailSimpled. sortHealthData keeps them even when highlighted.
        listOf(2, 7, 8)
    }

    // 健康卡片的排序权重，值越小越靠前
    private val cardPriorityMap: Map<Int, Float> by lazy {
        // Lower value sorts first. By the casts in resolveUpdatedCardType the order is blood
        // pressure, blood sugar, day sleep, heart rate, sporadic naps, stress, body temperature,
        // blood oxygen, weight. Types with no entry, such as the clock-in types 101 and 102, get a
        // null priority, and compareValues puts null before any number, so those go to the front.
        mapOf(
            4 to 1.0f,
            3 to 2.0f,
            2 to 3.0f,
            7 to 4.0f,
            9 to 5.0f,
            8 to 6.0f,
            5 to 7.0f,
            6 to 8.0f,
            1 to 9.0f
        )
    }

    /**
     * Read-only view, so observers cannot push values into the manager's list.
     */
    val healthCardData: LiveData<List<HealthCardModel>>
        get() = cardDataLiveData

    /**
     * The second element is true only when SportHealthStateHelper's current status equals the
     * given one. For example, with status CODE_USER_NOT_LOGIN, "HEALTH_BOUNDARY_NOT_LOGIN_2"
     * yields (2, true), while the same key under CODE_NOT_AGREE_PRIVACY yields (2, false).
     */
    private fun checkBoundary(status: ZjResult, position: Int): Pair<Int, Boolean> {
        return if (SportHealthStateHelper.currentStatus == status) {
            Pair(position, true)
        } else {
            Pair(position, false)
        }
    }

    fun setBottomSheetCloseCallback(bottomSheetCloseFunction: (() -> Unit)?) {
        bottomSheetCloseCallback = bottomSheetCloseFunction
    }

    /**
     * Forwards to MyHealthSecondManager, passing the lambda given here rather than the stored
     * bottomSheetCloseCallback field.
     */
    fun getBottomSheetView(cardType: String?, bottomSheetCloseCallback: () -> Unit): View? {
        return MyHealthSecondManager.getInstance().getMyHealthSecondLayout(cardType, bottomSheetCloseCallback)
    }

    /**
     * Any position other than 2 or 3, such as 0 or 4, returns the position-one LiveData.
     */
    fun getPositionCardLiveData(position: Int): LiveData<String> {
        return when (position) {
            1 -> position1CardLiveData
            2 -> position2CardLiveData
            3 -> position3CardLiveData
            else -> position1CardLiveData
        }
    }

    /**
     * With null input, both snapshots are left as they are. With isAssignOldCardData true, the
     * current list becomes the old one: calling with A and then B leaves old = A and new = B. With
     * false, only the new list is replaced, so the next diff still runs against the earlier old
     * list. The method shares its lock with checkAndChangeCard, so a diff never sees a
     * half-swapped pair.
     */
    @Synchronized
    fun setCardData(newCardData: List<HealthCardModel>?, isAssignOldCardData: Boolean = true) {
        if (newCardData == null) {
            return
        }

        Log.d("MyHealthManager", "setCardData")
        if (isAssignOldCardData) {
            oldCardData = this.newCardData
        }
        this.newCardData = newCardData
    }

    /**
     * For each card type, compares the new reading (0) with the old one (1). On a change, that
     * card's exposure counter in CardLayoutConfig is reset to 0, and beforeRefreshPostValue is
     * dropped if it named that card, so exposureHealthCard will not restore a card whose data has
     * moved on. Weight, stress and blood oxygen use HealthChangeChecker; the other types use
     * equals.
     */
    private fun checkCardData() {
        val bmiDataChanged = HealthChangeChecker.isWeightChanged(
            getBmiCardData(0),
            getBmiCardData(1)
        )
        Logger.d("MyHealthManager", "MY_HEALTH checkCardData bmiDataChanged %s", bmiDataChanged)
        if (bmiDataChanged) {
            CardLayoutConfig.instance.spacing = 0
            if (beforeRefreshPostValue == "BMI_CARD") beforeRefreshPostValue = null
        }

        val bloodPressureDataChanged =
            getBloodPressureCardData(0) != getBloodPressureCardData(1)
        Logger.d(
            "MyHealthManager",
            "MY_HEALTH checkCardData bloodPressureDataChanged %s",
            bloodPressureDataChanged
        )
        if (bloodPressureDataChanged) {
            CardLayoutConfig.instance.columnCount = 0
            if (beforeRefreshPostValue == "BLOOD_PRESSURE_CARD") beforeRefreshPostValue = null
        }

        val bloodSugarDataChanged = getBloodSugarCardData(0) != getBloodSugarCardData(1)
        Logger.d(
            "MyHealthManager",
            "MY_HEALTH checkCardData bloodSugarDataChanged %s",
            bloodSugarDataChanged
        )
        if (bloodSugarDataChanged) {
            CardLayoutConfig.instance.rowCount = 0
            if (beforeRefreshPostValue == "BLOOD_SUGAR_CARD") beforeRefreshPostValue = null
        }

        val sporadicNapsDataChanged =
            getSleepSporadicCardData(0) != getSleepSporadicCardData(1)

        Logger.d(
            "MyHealthManager",
            "MY_HEALTH checkCardData sporadicNapsDataChanged %s",
            sporadicNapsDataChanged
        )
        if (sporadicNapsDataChanged) {
            CardLayoutConfig.instance.paddingTop = 0
            if (beforeRefreshPostValue == "SLEEP_SPORADIC_CARD") beforeRefreshPostValue = null
        }

        val sleepDurationDataChanged = getDaySleepCardData(0) != getDaySleepCardData(1)

        Logger.d(
            "MyHealthManager",
            "MY_HEALTH checkCardData sleepDurationDataChanged %s",
            sleepDurationDataChanged
        )
        if (sleepDurationDataChanged) {
            CardLayoutConfig.instance.paddingBottom = 0
            if (beforeRefreshPostValue == "SLEEP_DURATION_CARD") beforeRefreshPostValue = null
        }

        val pressureDataChanged = HealthChangeChecker.isStressChanged(
            getStressCardData(0),
            getStressCardData(1)
        )

        Logger.d("MyHealthManager", "MY_HEALTH checkCardData pressureDataChange %s", pressureDataChanged)
        if (pressureDataChanged) {
            CardLayoutConfig.instance.paddingStart = 0
            if (beforeRefreshPostValue == "STRESS_CARD") beforeRefreshPostValue = null
        }

        // Despite the name, this holds true when the two heart-rate readings differ, which is what
        // triggers the reset below.
        val isTheSameHeartRate = getHeartRateCardData(0) != getHeartRateCardData(1)
        Logger.d(
            "MyHealthManager",
            "MY_HEALTH checkCardData isTheSameHeartRate %s",
            isTheSameHeartRate
        )
        if (isTheSameHeartRate) {
            CardLayoutConfig.instance.paddingEnd = 0
            if (beforeRefreshPostValue == "HEART_RATE_CARD") beforeRefreshPostValue = null
        }

        val isTheSameBodyTemperature = getBodyTempCardData(0) != getBodyTempCardData(1)
        Logger.d(
            "MyHealthManager",
            "MY_HEALTH checkCardData isTheSameBodyTemperature %s",
            isTheSameBodyTemperature
        )
        if (isTheSameBodyTemperature) {
            CardLayoutConfig.instance.iconSize = 0
            if (beforeRefreshPostValue == "BODY_TEMPERATURE_CARD") beforeRefreshPostValue = null
        }

        val bloodOxygenDataChange = HealthChangeChecker.isBloodOxygenChanged(
            getBloodOxygenCardData(0),
            getBloodOxygenCardData(1)
        )
        Logger.d(
            "MyHealthManager", "MY_HEALTH checkCardData bloodOxygenDataChange %s", bloodOxygenDataChange
        )
        if (bloodOxygenDataChange) {
            CardLayoutConfig.instance.textSize = 0
            if (beforeRefreshPostValue == "BLOOD_OXYGEN_CARD") beforeRefreshPostValue = null
        }
    }


    /**
     * Builds one reading per type from each snapshot, then tests the types in a fixed order. The
     * first changed type wins: the current position-one key is saved in beforeRefreshPostValue,
     * that card's counter is reset, its key is posted, and the key is returned. "" means nothing
     * changed. It writes LiveData.value, so it must run on the main thread.
     */
    private fun resolveUpdatedCardType(): String {
        var newData: WeightSimpled? = null
        var newBloodPressure: BloodPressure? = null
        var newBloodSugar: BloodSugar? = null
        var newSleepSporadicData: DaySleepSporadicData? = null
        var newDaySleepData: DaySleepData? = null
        var newStressDetailSimpled: StressDetailSimpled? = null
        var newStaticHeartRate: StaticHeartRate? = null
        var newBodyTemp: BodyTemp? = null
        var newBloodOxygenSimpled: BloodOxygenSimpled? = null

        // forEach overwrites as it goes, so with duplicates of a type the last item is kept here,
        // while the get*CardData helpers return the first.
        newCardData?.forEach { data ->
            Logger.d(
                "MyHealthManager",
                "MY_HEALTH newHealthData Success data:$data --- ${data.dataType}"
            )
            when (data.dataType) {
                // as? turns an item of an unexpected class into null instead of throwing, so a
                // type-1 item that is not WeightSimpled counts as no reading.
                1 -> newData = data as? WeightSimpled
                2 -> newDaySleepData = data as? DaySleepData
                3 -> newBloodSugar = data as? BloodSugar
                4 -> newBloodPressure = data as? BloodPressure
                5 -> newBodyTemp = data as? BodyTemp
                6 -> newBloodOxygenSimpled = data as? BloodOxygenSimpled
                7 -> newStaticHeartRate = data as? StaticHeartRate
                8 -> newStressDetailSimpled = data as? StressDetailSimpled
                9 -> newSleepSporadicData = data as? DaySleepSporadicData
                else -> {
                }
            }
        }

        var oldData: WeightSimpled? = null
        var oldBloodPressure: BloodPressure? = null
        var oldBloodSugar: BloodSugar? = null
        var oldSleepSporadicData: DaySleepSporadicData? = null
        var oldStaticHeartRate: StaticHeartRate? = null
        var oldBodyTemp: BodyTemp? = null
        var oldDaySleepData: DaySleepData? = null
        var oldStressDetailSimpled: StressDetailSimpled? = null
        var oldBloodOxygenSimpled: BloodOxygenSimpled? = null

        oldCardData?.forEach { data ->
            Logger.d("MyHealthManager", "MY_HEALTH oldHealthData Success data:$data --- ${data.dataType}")
            when (data.dataType) {
                1 -> oldData = data as? WeightSimpled
                2 -> oldDaySleepData = data as? DaySleepData
                3 -> oldBloodSugar = data as? BloodSugar
                4 -> oldBloodPressure = data as? BloodPressure
                5 -> oldBodyTemp = data as? BodyTemp
                6 -> oldBloodOxygenSimpled = data as? BloodOxygenSimpled
                7 -> oldStaticHeartRate = data as? StaticHeartRate
                8 -> oldStressDetailSimpled = data as? StressDetailSimpled
                9 -> oldSleepSporadicData = data as? DaySleepSporadicData
                else -> {
                }
            }
        }

        // Weight, day sleep, stress and heart rate switch on any change, even when the new reading
        // is missing or highlighted. For those, the highlighted flag only decides whether
        // "healthHasData" is written to MMKV.
        if (HealthChangeChecker.isWeightChanged(newData, oldData)) {
            val bmiData = getBmiCardData()
            if (bmiData != null && !bmiData.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                Logger.d("MyHealthManager", "checkUpdate ---> Bmi sp")
            }
            // toString on a null value gives the text "null". getAndIncrementExposeTimes maps that
            // to -1, so an empty position never counts as an exposure.
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.spacing = 0
            position1CardLiveData.value = "BMI_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> bmi data update")
            return "BMI_CARD"
        }

        // A reading that disappeared (new null) never switches, because null?.highlighted ==
        // false is false.
        if (newBloodPressure != oldBloodPressure && newBloodPressure?.highlighted == false) {
            val healthSp: MMKV = MMKV.defaultMMKV()
            healthSp.encode("healthHasData", true)
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.columnCount = 0
            position1CardLiveData.value = "BLOOD_PRESSURE_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> bloodPressure data update")
            return "BLOOD_PRESSURE_CARD"
        } else if (newBloodSugar != oldBloodSugar && newBloodSugar?.highlighted == false) {
            val healthSp: MMKV = MMKV.defaultMMKV()
            healthSp.encode("healthHasData", true)
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.rowCount = 0
            position1CardLiveData.value = "BLOOD_SUGAR_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> bloodSugar data update")
            return "BLOOD_SUGAR_CARD"
        } else if (newSleepSporadicData != oldSleepSporadicData && newSleepSporadicData?.highlighted == false) {
            val healthSp: MMKV = MMKV.defaultMMKV()
            healthSp.encode("healthHasData", true)
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.paddingTop = 0
            position1CardLiveData.value = "SLEEP_SPORADIC_CARD"
            Logger.d(
                "MyHealthManager",
                "checkUpdate ---> daySleepSporadicData data update"
            )
            return "SLEEP_SPORADIC_CARD"
        } else if (newDaySleepData != oldDaySleepData) {
            val daySleepData = getDaySleepCardData()
            if (daySleepData != null && !daySleepData.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                Logger.d("MyHealthManager", "checkUpdate ---> DaySleepData sp")
            }
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.paddingBottom = 0
            position1CardLiveData.value = "SLEEP_DURATION_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> daySleepData data update")
            return "SLEEP_DURATION_CARD"
        } else if (HealthChangeChecker.isStressChanged(newStressDetailSimpled, oldStressDetailSimpled)) {
            val stressDetailSimpled = getStressCardData()
            if (stressDetailSimpled != null && !stressDetailSimpled.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                Logger.d("MyHealthManager", "checkUpdate ---> StressDetailSimpled sp")
            }
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.paddingStart = 0
            position1CardLiveData.value = "STRESS_CARD"
            Logger.d(
                "MyHealthManager",
                "checkUpdate ---> stressDetailSimpled data update"
            )
            return "STRESS_CARD"
        } else if (newStaticHeartRate != oldStaticHeartRate) {
            val staticHeartRate = getHeartRateCardData()
            if (staticHeartRate != null && !staticHeartRate.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                Logger.d("MyHealthManager", "checkUpdate ---> StaticHeartRate sp")
            }
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.paddingEnd = 0
            position1CardLiveData.value = "HEART_RATE_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> staticHeartRate data update")
            return "HEART_RATE_CARD"
        } else if (newBodyTemp != oldBodyTemp && newBodyTemp?.highlighted == false) {
            val healthSp: MMKV = MMKV.defaultMMKV()
            healthSp.encode("healthHasData", true)
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.iconSize = 0
            position1CardLiveData.value = "BODY_TEMPERATURE_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> bodyTemp data update")
            return "BODY_TEMPERATURE_CARD"
        } else if (HealthChangeChecker.isBloodOxygenChanged(newBloodOxygenSimpled, oldBloodOxygenSimpled)
            && newBloodOxygenSimpled?.highlighted == false
        ) {
            val healthSp: MMKV = MMKV.defaultMMKV()
            healthSp.encode("healthHasData", true)
            beforeRefreshPostValue = position1CardLiveData.value.toString()
            CardLayoutConfig.instance.textSize = 0
            position1CardLiveData.value = "BLOOD_OXYGEN_CARD"
            Logger.d("MyHealthManager", "checkUpdate ---> bloodOxygenSimpled data update")
            return "BLOOD_OXYGEN_CARD"
        }
        Logger.d("MyHealthManager", "checkUpdate ---> no data update")
        return ""
    }

    /**
     * Walks the cards in a fixed order while isCanExpose holds, posting the first card whose
     * counter is below 2. BMI, sleep duration, stress and heart rate are posted even without data;
     * blood pressure, sugar, naps, temperature and oxygen also need a non-highlighted reading.
     * Otherwise it may restore beforeRefreshPostValue, or fall back to BMI_CARD when one of those
     * five lost its data. It returns false only when position one is empty, or still shows one of
     * those five cards with a usable reading.
     */
    private fun exposureHealthCard(): Boolean {
        val isCanExpose = isCanExpose()
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> isCanExpose = %s",
            isCanExpose
        )
        val bmiExposeTimes = CardLayoutConfig.instance.spacing
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> bmiExposeTimes = %s",
            bmiExposeTimes
        )
        if (bmiExposeTimes < 2 && isCanExpose) {
            val bmiData = getBmiCardData()
            if (bmiData != null && !bmiData.highlighted) {
                Logger.d("MyHealthManager", "exposureHealthCard ---> Bmi sp")
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
            }

            position1CardLiveData.value = "BMI_CARD"
            return true
        }

        val bloodPressureExposeTimes = CardLayoutConfig.instance.columnCount
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> bloodPressureExposeTimes = %s",
            bloodPressureExposeTimes
        )
        if (bloodPressureExposeTimes < 2 && isCanExpose) {
            val bloodPressureCard = getBloodPressureCardData()
            if (bloodPressureCard != null && !bloodPressureCard.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                position1CardLiveData.value = "BLOOD_PRESSURE_CARD"
                return true
            }
        }

        val bloodSugarExposeTime = CardLayoutConfig.instance.rowCount
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> bloodSugarExposeTime = %s",
            bloodSugarExposeTime
        )
        if (bloodSugarExposeTime < 2 && isCanExpose) {
            val bloodSugarCard = getBloodSugarCardData()
            if (bloodSugarCard != null && !bloodSugarCard.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                position1CardLiveData.value = "BLOOD_SUGAR_CARD"
                return true
            }
        }

        val sporadicNapsExposeTimes = CardLayoutConfig.instance.paddingTop
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> sporadicNapsExposeTimes = %s",
            sporadicNapsExposeTimes
        )
        if (sporadicNapsExposeTimes < 2 && isCanExpose) {
            val sporadicNapsCard = getSleepSporadicCardData()
            if (sporadicNapsCard != null && !sporadicNapsCard.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                position1CardLiveData.value = "SLEEP_SPORADIC_CARD"
                return true
            }
        }

        val sleepDurationExposeTimes = CardLayoutConfig.instance.paddingBottom
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> sleepDurationExposeTimes = %s",
            sleepDurationExposeTimes
        )
        if (sleepDurationExposeTimes < 2 && isCanExpose) {
            val sleepDurationCard = getDaySleepCardData()
            if (sleepDurationCard != null && !sleepDurationCard.highlighted) {
                Logger.d("MyHealthManager", "exposureHealthCard ---> DaySleepData sp")
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
            }

            position1CardLiveData.value = "SLEEP_DURATION_CARD"
            return true
        }

        val pressureExposeTimes = CardLayoutConfig.instance.paddingStart
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> pressureExposeTimes = %s",
            pressureExposeTimes
        )
        if (pressureExposeTimes < 2 && isCanExpose) {
            val pressureCard = getStressCardData()
            if (pressureCard != null && !pressureCard.highlighted) {
                Logger.d(
                    "MyHealthManager",
                    "exposureHealthCard ---> StressDetailSimpled sp"
                )
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
            }
            position1CardLiveData.value = "STRESS_CARD"
            return true
        }

        val heartRateExposeTimes = CardLayoutConfig.instance.paddingEnd
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> heartRateExposeTimes = %s",
            heartRateExposeTimes
        )
        if (heartRateExposeTimes < 2 && isCanExpose) {
            val heartRateCard = getHeartRateCardData()
            if (heartRateCard != null && !heartRateCard.highlighted) {
                Logger.d(
                    "MyHealthManager",
                    "exposureHealthCard ---> StaticHeartRate sp"
                )
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
            }

            position1CardLiveData.value = "HEART_RATE_CARD"
            return true
        }

        val bodyTemperatureExposeTimes = CardLayoutConfig.instance.iconSize
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> bodyTemperatureExposeTimes = %s",
            bodyTemperatureExposeTimes
        )
        if (bodyTemperatureExposeTimes < 2 && isCanExpose) {
            val bodyTemperatureCard = getBodyTempCardData()
            if (bodyTemperatureCard != null && !bodyTemperatureCard.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                position1CardLiveData.value = "BODY_TEMPERATURE_CARD"
                return true
            }
        }

        val bloodOxygenExposeTimes = CardLayoutConfig.instance.textSize
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> bloodOxygenExposeTimes = %s",
            bloodOxygenExposeTimes
        )
        if (bloodOxygenExposeTimes < 2 && isCanExpose) {
            val bloodOxygenCard = getBloodOxygenCardData()
            if (bloodOxygenCard != null && !bloodOxygenCard.highlighted) {
                val healthSp: MMKV = MMKV.defaultMMKV()
                healthSp.encode("healthHasData", true)
                position1CardLiveData.value = "BLOOD_OXYGEN_CARD"
                return true
            }
        }

        // Records the card showing now, so that when this runs as handlePushedCard's fallback,
        // that card is charged one exposure unless it equals pendingCardValue.
        previousCardValue = position1CardLiveData.value

        // Action 0 only reads the counter. An unknown key, including "null", reads as -1 and so
        // also counts as outside 0 until 2 below.
        val afterTimes: Int? = afterRefreshPostValue?.let { icKey ->
            getAndIncrementExposeTimes(icKey, 0)
        }
        Logger.d(
            "MyHealthManager",
            "exposureHealthCard ---> beforeRefreshPostValue postValue = %s --- afterRefreshPostValue postValue = %s --- times = %s",
            beforeRefreshPostValue,
            afterRefreshPostValue,
            afterTimes
        )
        // Restores the earlier card once the refreshed card has been shown enough. For example,
        // after "BLOOD_SUGAR_CARD" with rowCount 2 and before "BMI_CARD" with spacing 1, position
        // one goes back to BMI_CARD and both fields clear. If the earlier card is already at 2 or
        // more, nothing is posted but true is still returned.
        if (afterTimes != null && afterTimes !in 0 until 2) {
            val icKey = beforeRefreshPostValue
            if (icKey != null) {
                val beforeTimes = getAndIncrementExposeTimes(icKey, 0)
                Logger.d(
                    "MyHealthManager",
                    "exposureHealthCard ---> beforeRefreshPostValue exposureTimes = %s",
                    beforeTimes
                )
                if (beforeTimes in 0 until 2) {
                    position1CardLiveData.value = icKey
                    beforeRefreshPostValue = null
                    afterRefreshPostValue = null
                }
                return true
            }
        }

        val card = position1CardLiveData.value
        if (card != null) {
            Logger.d("MyHealthManager", "reset health card position one card it = %s", card)
            // Only these five cards need a live reading to stay in position one. Any other key,
            // such as BMI_CARD or STRESS_CARD, is left in place.
            if (card != "BLOOD_PRESSURE_CARD" && card != "BLOOD_SUGAR_CARD" && card != "SLEEP_SPORADIC_CARD"
                && card != "BODY_TEMPERATURE_CARD" && card != "BLOOD_OXYGEN_CARD"
            ) {
                return true
            }
            val tempObject: HealthCardModel? = when (card) {
                "BLOOD_PRESSURE_CARD" -> {
                    getBloodPressureCardData()
                }

                "BLOOD_SUGAR_CARD" -> {
                    getBloodSugarCardData()
                }

                "SLEEP_SPORADIC_CARD" -> {
                    getSleepSporadicCardData()
                }

                "BODY_TEMPERATURE_CARD" -> {
                    getBodyTempCardData()
                }

                "BLOOD_OXYGEN_CARD" -> {
                    getBloodOxygenCardData()
                }

                else -> {
                    null
                }
            }
            Logger.d(
                "MyHealthManager",
                "reset health card tempObject = %s --- dataEmpty = %s",
                tempObject,
                tempObject?.highlighted
            )
            // A missing or highlighted reading for the current data-dependent card means it would
            // show empty, so BMI_CARD replaces it.
            if (tempObject == null || tempObject.highlighted) {
                position1CardLiveData.value = "BMI_CARD"
                return true
            }
        }
        return false
    }

    /**
     * False while any of the nine counters is exactly 1. All at 0 gives true; one at 1 gives
     * false; once that counter reaches 2, it no longer blocks. A card shown once therefore holds
     * off the first-pass exposures in exposureHealthCard until it is charged again.
     */
    private fun isCanExpose(): Boolean {
        Logger.d(
            "MyHealthManager",
            "MY_HEALTH isCanExpose = " + CardLayoutConfig.instance.spacing + "+" + CardLayoutConfig.instance.columnCount +
                "+" + CardLayoutConfig.instance.rowCount + "+" + CardLayoutConfig.instance.paddingTop +
                "+" + CardLayoutConfig.instance.paddingBottom + "+" + CardLayoutConfig.instance.paddingStart +
                "+" + CardLayoutConfig.instance.paddingEnd + "+" + CardLayoutConfig.instance.iconSize +
                "+" + CardLayoutConfig.instance.textSize
        )
        return CardLayoutConfig.instance.spacing != 1 && CardLayoutConfig.instance.columnCount != 1 &&
            CardLayoutConfig.instance.rowCount != 1 && CardLayoutConfig.instance.paddingTop != 1 &&
            CardLayoutConfig.instance.paddingBottom != 1 && CardLayoutConfig.instance.paddingStart != 1 &&
            CardLayoutConfig.instance.paddingEnd != 1 && CardLayoutConfig.instance.iconSize != 1 &&
            CardLayoutConfig.instance.textSize != 1
    }

    // action 为 1 时曝光次数加一，并返回加一前的次数
    private fun getAndIncrementExposeTimes(cardType: String, action: Int): Int {
        when (cardType) {
            "STRESS_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.paddingStart
                    config.paddingStart = times + 1
                    return times
                }
                return CardLayoutConfig.instance.paddingStart
            }

            "BLOOD_SUGAR_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.rowCount
                    config.rowCount = times + 1
                    return times
                }
                return CardLayoutConfig.instance.rowCount
            }

            "BODY_TEMPERATURE_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.iconSize
                    config.iconSize = times + 1
                    return times
                }
                return CardLayoutConfig.instance.iconSize
            }

            "BLOOD_PRESSURE_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.columnCount
                    config.columnCount = times + 1
                    return times
                }
                return CardLayoutConfig.instance.columnCount
            }

            "SLEEP_SPORADIC_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.paddingTop
                    config.paddingTop = times + 1
                    return times
                }
                return CardLayoutConfig.instance.paddingTop
            }

            "BMI_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.spacing
                    config.spacing = times + 1
                    return times
                }
                return CardLayoutConfig.instance.spacing
            }

            "SLEEP_DURATION_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.paddingBottom
                    config.paddingBottom = times + 1
                    return times
                }
                return CardLayoutConfig.instance.paddingBottom
            }

            "HEART_RATE_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.paddingEnd
                    config.paddingEnd = times + 1
                    return times
                }
                return CardLayoutConfig.instance.paddingEnd
            }

            "BLOOD_OXYGEN_CARD" -> {
                if (action == 1) {
                    val config = CardLayoutConfig.instance
                    val times = config.textSize
                    config.textSize = times + 1
                    return times
                }
                return CardLayoutConfig.instance.textSize
            }
        }
        return -1
    }

    /**
     * Type 0 selects newCardData and any other value selects oldCardData. It returns the first
     * item with dataType 6, or null when the list is null, has no such item, or that item is not
     * BloodOxygenSimpled. The other get*CardData helpers follow the same lookup with their own
     * dataType and class.
     */
    private fun getBloodOxygenCardData(type: Int = 0): BloodOxygenSimpled? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 6 }
        return if (data is BloodOxygenSimpled) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getBloodOxygenCardData error: list data not found bloodOxygen, or data type error"
            )
            null
        }
    }

    private fun getBloodPressureCardData(type: Int = 0): BloodPressure? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 4 }
        return if (data is BloodPressure) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getBloodPressureCardData error: list data not found bloodPressure, or data type error"
            )
            null
        }
    }

    private fun getBloodSugarCardData(type: Int = 0): BloodSugar? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 3 }
        return if (data is BloodSugar) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getBloodSugarCardData error: list data not found bloodSugar, or data type error"
            )
            null
        }
    }

    private fun getBmiCardData(type: Int = 0): WeightSimpled? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 1 }
        return if (data is WeightSimpled) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getBmiCardData error: list data not found WeightSimpled, or data type error"
            )
            null
        }
    }

    private fun getBodyTempCardData(type: Int = 0): BodyTemp? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 5 }
        return if (data is BodyTemp) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getBodyTempCardData error: list data not found bodyTemp, or data type error"
            )
            null
        }
    }

    /**
     * Same lookup for dataType 2 and DaySleepData. A miss is logged at info level rather than
     * debug.
     */
    private fun getDaySleepCardData(type: Int = 0): DaySleepData? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 2 }
        return if (data is DaySleepData) {
            data
        } else {
            Logger.i(
                "MyHealthManager",
                "getDaySleepCardData error: list data not found sleep, or data type error"
            )
            null
        }
    }

    private fun getHeartRateCardData(type: Int = 0): StaticHeartRate? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 7 }
        return if (data is StaticHeartRate) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getHeartRateCardData error: list data not found StaticHeartRate, or data type error"
            )
            null
        }
    }

    /**
     * Same lookup for dataType 9 and DaySleepSporadicData, also logging a miss at info level.
     */
    private fun getSleepSporadicCardData(type: Int = 0): DaySleepSporadicData? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 9 }
        return if (data is DaySleepSporadicData) {
            data
        } else {
            Logger.i(
                "MyHealthManager",
                "getSleepSporadicCardData error: list data not found sleepSporadic, or data type error"
            )
            null
        }
    }

    private fun getStressCardData(type: Int = 0): StressDetailSimpled? {
        val cardList = if (type == 0) newCardData else oldCardData
        val data = cardList?.firstOrNull { it.dataType == 8 }
        return if (data is StressDetailSimpled) {
            data
        } else {
            Logger.d(
                "MyHealthManager",
                "getStressCardData error: list data not found stress, or data type error"
            )
            null
        }
    }

    /**
     * Reads newCardData only. A cardType that is not one of these strings, including any
     * non-String, yields null. SLEEP_CARD and DRINK_CARD return the first item with dataType 101
     * or 102 without a class check; in remoteAllMyHealthData those come from ClockRecordHealthData
     * wrappers.
     */
    fun getCardData(cardType: Any): Any? {
        Logger.d("MyHealthManager", "getCardData start, cardType: $cardType")
        val result: Any? = when (cardType) {
            "BMI_CARD" -> getBmiCardData()
            "HEART_RATE_CARD" -> getHeartRateCardData()
            "BLOOD_OXYGEN_CARD" -> getBloodOxygenCardData()
            "STRESS_CARD" -> getStressCardData()
            "SLEEP_CARD" -> newCardData?.firstOrNull { it.dataType == 101 }
            "DRINK_CARD" -> newCardData?.firstOrNull { it.dataType == 102 }
            "BLOOD_PRESSURE_CARD" -> getBloodPressureCardData()
            "BLOOD_SUGAR_CARD" -> getBloodSugarCardData()
            "BODY_TEMPERATURE_CARD" -> getBodyTempCardData()
            "SLEEP_DURATION_CARD" -> getDaySleepCardData()
            "SLEEP_SPORADIC_CARD" -> getSleepSporadicCardData()
            else -> null
        }
        Logger.d("MyHealthManager", "getCardData finish, cardType: $cardType, result: $result")
        return result
    }

    fun loadLocalData() {
        Logger.d("MyHealthManager", "loadLocalData")
    }

    /**
     * On API 26 and above, the SimpleDateFormat's pattern is reused with java.time, and
     * Period.years counts only whole years, so a birthday later in the year than today gives the
     * year difference minus one. A parse failure returns null. Older platforms go through
     * calculateAgeByCalendar.
     */
    fun calculateAge(birthDateString: String, format: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())): Int? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val birthDate = LocalDate.parse(birthDateString, DateTimeFormatter.ofPattern(format.toPattern()))
                val currentDate = LocalDate.now()
                val period = Period.between(birthDate, currentDate)

                period.years
            } catch (e: DateTimeParseException) {
                Logger.e("MyHealthManager", "MY_HEALTH DateTimeParseException Invalid date format: ${e.message}")
                null
            }
        } else {
            calculateAgeByCalendar(format, birthDateString)
        }
    }

    /**
     * Year difference, minus one while this year's month and day are before the birth month and day. If
     * birthDate were null the calendar keeps the current time and age is 0.
     */
    fun calculateAgeByCalendar(format: SimpleDateFormat, birthDateString: String): Int? {
        return try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of throwing ParseException.
            val birthDate = format.parse(birthDateString)
            val currentDate = Calendar.getInstance().time
            val birthCalendar = Calendar.getInstance().apply { if (birthDate != null) time = birthDate }
            val currentCalendar = Calendar.getInstance().apply { time = currentDate }
            var age = currentCalendar[Calendar.YEAR] - birthCalendar[Calendar.YEAR]

            if (currentCalendar[Calendar.MONTH] < birthCalendar[Calendar.MONTH] ||
                (currentCalendar[Calendar.MONTH] == birthCalendar[Calendar.MONTH] &&
                    currentCalendar[Calendar.DAY_OF_MONTH] < birthCalendar[Calendar.DAY_OF_MONTH])
            ) {
                age--
            }

            age
        } catch (e: ParseException) {
            Logger.e("MyHealthManager", "MY_HEALTH ParseException Invalid date format: ${e.message}")
            null
        }
    }

    /**
     * Returns once the fetch coroutine is launched, not when data arrives. The throttle is checked
     * first, and a skipped call reports false to sportCard. The launched work fetches the normal
     * data and then the clock-in records in sequence, merges and sorts them, stores the result
     * with setCardData, and publishes it through handleSuccessData. newHealthData receives the
     * sorted list, whether the normal fetch returned 101, and that fetch's code.
     */
    suspend fun remoteAllMyHealthData(
        needAntiShake: Boolean = true,
        sportCard: ((Boolean) -> Unit)? = null,
        newHealthData: ((List<HealthCardModel>, Boolean, Int) -> Unit)? = null
    ) {
        if (!checkAndSetRemoteTiming(needAntiShake)) {
            sportCard?.invoke(false)
            return
        }
        drinkDataUpdateChannel = ""

        remoteDataMutex.withLock {
            try {
                var normalData: List<HealthCardModel>? = null
                var recordData: List<HealthCardModel>? = null
                val homeHealthList = arrayListOf<HealthCardModel>()
                var isRemoteSuccess = false
                CoroutineScope(Dispatchers.Default).launch {
                    val normalResult = remoteMyHealthNormalData()
                    normalData = normalResult.second
                    // Each clock-in record is wrapped as a ClockRecordHealthData. A failed record
                    // fetch yields null and adds nothing, and it does not affect isRemoteSuccess,
                    // which depends only on the normal fetch.
                    recordData = remoteMyHealthRecordData().second?.map { ClockRecordHealthData(it) }
                    normalData?.let { homeHealthList.addAll(it) }
                    recordData?.let { homeHealthList.addAll(it) }
                    isRemoteSuccess = normalResult.first == 101
                    // The nap summary in the first element of the pair is not used here; only the
                    // sorted list is stored and published.
                    val sortedData = sortHealthData(homeHealthList).second
                    setCardData(sortedData)
                    handleSuccessData(sortedData, sportCard)
                    newHealthData?.invoke(sortedData, isRemoteSuccess, normalResult.first)
                }
            } catch (e: Exception) {
                Logger.e("MyHealthManager", "MY_HEALTH remoteMyHealthNormalData fail $e")
            }
        }
    }

    /**
     * Without anti-shake, the call always proceeds. The timestamp is written before any request
     * runs, so a fetch that later fails still counts against the HealthUtil throttle.
     */
    private fun checkAndSetRemoteTiming(needAntiShake: Boolean): Boolean {
        val isCanRemote = HealthUtil.canRemoteMyHealth(remoteSportHealthTimeStamp)
        Logger.i("MyHealthManager", "MY_HEALTH needAntiShake = %s, isCanRemote = %s", needAntiShake, isCanRemote)
        if (needAntiShake && !isCanRemote) {
            Logger.i("MyHealthManager", "checkAndSetRemoteTiming result: is not canRemote")
            return false
        }
        remoteSportHealthTimeStamp = System.currentTimeMillis()
        Logger.d(
            "MyHealthManager",
            "checkAndSetRemoteTiming result: true, remoteSportHealthTimeStamp:$remoteSportHealthTimeStamp"
        )
        return true
    }

    /**
     * Maps the use case result to a (code, list) pair. Success becomes 101 with the list, and
     * callers test for 101. An error carries its own code with a null list.
     */
    internal suspend fun remoteMyHealthNormalData(): Pair<Int, List<HealthCardModel>?> {
        return when (val result = myHealthUseCase.getHealthDataFromRemote()) {
            is MyHealthUseCase.HealthDataResult.Success -> {
                Logger.d("MyHealthManager", "MY_HEALTH remoteMyHealth Success data:${result.healthLists.map { it }}")
                Pair(101, result.healthLists)
            }

            is MyHealthUseCase.HealthDataResult.Error -> {
                Logger.e("MyHealthManager", "MY_HEALTH remoteMyHealth Error code: ${result.code}")
                Pair(result.code, null)
            }
        }
    }

    /**
     * Queries clock-in records for ids 101 and 102, the same numbers getCardData uses for
     * SLEEP_CARD and DRINK_CARD. If Moshi serialisation throws or yields null, the request is
     * still sent with an empty query string.
     */
    internal suspend fun remoteMyHealthRecordData(): Pair<Int, List<ClockRecord>?> {
        val idList = arrayListOf(QueryClockInfo(101), QueryClockInfo(102))
        // MutableList::class.java is java.util.List at runtime, so the adapter handles
        // List<QueryClockInfo>.
        val clockJsonType = Types.newParameterizedType(MutableList::class.java, QueryClockInfo::class.java)
        val queryParams = try {
            MoshiUtils.getAdapter<List<QueryClockInfo>>(clockJsonType).toJson(idList) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }

        return when (val result = myHealthUseCase.getClockingRecords(queryParams)) {
            is MyHealthUseCase.ClockingResult.Success -> {
                Logger.d("MyHealthManager", "getClockingRecords success, data: $result")
                Pair(101, result.clockLists)
            }

            is MyHealthUseCase.ClockingResult.Error -> {
                Logger.d("MyHealthManager", "getClockingRecords error, errorCode: ${result.code}")
                Pair(result.code, null)
            }
        }
    }

    /**
     * Only entries whose sex equals the user's gender are used. A range entry such as "26-64" that
     * contains the age wins immediately. Entries with a single number are collected, and exactly
     * two are needed. For example, with "18-25", "26-64", "17" and "65": age 30 gives the 26-64
     * value, age 16 gives the "17" value, and age 70 gives the "65" value. An age that fits
     * nothing returns null.
     */
    private suspend fun computeSleepCompare(
        info: SleepCompareInfo,
        age: Int,
        callback: ((String?) -> Unit)?
    ) {
        val averageSleepList = myHealthUseCase.getAverageSleepInfo()
        val ageList = arrayListOf<AverageSleepInfo>()
        // map is used only to iterate. Because it is inline, the return below leaves
        // computeSleepCompare itself, so later entries are never read.
        averageSleepList?.map { item ->
            if (item.sex == info.gender) {
                Logger.d(
                    "MyHealthManager",
                    "MY_HEALTH getSleepCompareResult age:$age averageSleepInfo: $item"
                )
                val ageRange = item.age?.split("-")
                // Missing or non-numeric parts become -1. An entry like "18-x" becomes 18..-1, an
                // empty range that matches no age.
                val ageMin: Int = ageRange?.getOrNull(0)?.toIntOrNull() ?: -1
                val ageMax: Int = ageRange?.getOrNull(1)?.toIntOrNull() ?: -1
                if (ageRange != null && ageRange.size == 2 && (age in ageMin..ageMax)) {
                    averageSleepTime = item.sleepTimeSecond
                    callback?.invoke(averageSleepTime)
                    return
                }
                if (ageRange != null && ageRange.size == 1) {
                    ageList.add(item)
                }
            }
        }
        // Single-number entries are ordered numerically. An age strictly between the two bounds,
        // or a bound that fails to parse as -1, falls through to a null result.
        if (ageList.size == 2) {
            ageList.sortedBy { it.age?.toIntOrNull() }.let {
                val ageMin = it[0].age?.toIntOrNull() ?: -1
                val ageMax = it[1].age?.toIntOrNull() ?: -1
                Logger.d(
                    "MyHealthManager",
                    "MY_HEALTH getSleepCompareResult ageList $ageList,ageMin:$ageMin,ageMax:$ageMax"
                )
                if (ageMin != -1 && age <= ageMin) {
                    averageSleepTime = it[0].sleepTimeSecond
                    callback?.invoke(averageSleepTime)
                } else if (ageMax != -1 && age >= ageMax) {
                    averageSleepTime = it[1].sleepTimeSecond
                    callback?.invoke(averageSleepTime)
                } else {
                    callback?.invoke(null)
                }
            }
        } else {
            Logger.d("MyHealthManager", "MY_HEALTH getSleepCompareResult ageList $ageList")
            callback?.invoke(null)
        }
    }

    /**
     * Returns the cached value with no network call when it is non-empty and HealthUtil
     * does not yet allow a fetch. An empty cache always fetches. An exception is logged and the
     * callback is not invoked.
     */
    suspend fun getSleepCompareResult(callback: ((String?) -> Unit)?) {
        sleepCompareMutex.withLock {
            try {
                val isCanRemote = HealthUtil.canRemoteMyHealth(remoteTimeStamp)
                Logger.i(
                    "MyHealthManager",
                    "MY_HEALTH getSleepCompareResult isCanRemote: $isCanRemote, averageSleepTime: $averageSleepTime"
                )
                // The timestamp is refreshed before the request, so even a failed request restarts
                // the throttle window. While the cache is empty, every call still reaches the
                // network.
                if (averageSleepTime.isNullOrEmpty() || isCanRemote) {
                    remoteTimeStamp = System.currentTimeMillis()
                } else {
                    callback?.invoke(averageSleepTime)
                    return@withLock
                }
                when (val result = myHealthUseCase.getSleepCompareFromRemote()) {
                    is MyHealthUseCase.SleepCompareResult.Success -> {
                        val personalInfo = result.sleepCompareInfo
                        // Uses calculateAge's default yyyyMMdd pattern. An unparsable birth date
                        // gives a null age, which takes the null-callback branch below.
                        val age = personalInfo?.dateBirth?.let { calculateAge(it) }
                        Logger.d(
                            "MyHealthManager",
                            "MY_HEALTH getSleepCompareResult personalInfo: $personalInfo age: $age"
                        )
                        // A comparison is computed only when the profile's switch is true and an
                        // age could be derived; otherwise the caller gets null.
                        if (personalInfo?.switch == true && age != null) {
                            computeSleepCompare(personalInfo, age, callback)
                        } else {
                            callback?.invoke(null)
                        }
                    }

                    is MyHealthUseCase.SleepCompareResult.Error -> {
                        Logger.e(
                            "MyHealthManager",
                            "MY_HEALTH getSleepCompareResult Error code: ${result.code}"
                        )
                        callback?.invoke(null)
                    }
                }
            } catch (e: Exception) {
                Logger.e("MyHealthManager", "MY_HEALTH getSleepCompareResult fail: $e")
            }
        }
    }

    /**
     * Maps the four "_EMPTY" keys to a pair of the current reading, possibly null, and the plain
     * card key. Any other key returns null. pushSwitchCard switches to the plain key only when
     * that reading is missing or highlighted.
     */
    fun getEmptyCardData(cardType: String): Pair<HealthCardModel?, String>? {
        return when (cardType) {
            "HEART_RATE_CARD_EMPTY" -> Pair(getHeartRateCardData(), "HEART_RATE_CARD")
            "BMI_CARD_EMPTY" -> Pair(getBmiCardData(), "BMI_CARD")
            "STRESS_CARD_EMPTY" -> Pair(getStressCardData(), "STRESS_CARD")
            "SLEEP_DURATION_CARD_EMPTY" -> Pair(getDaySleepCardData(), "SLEEP_DURATION_CARD")
            else -> {
                null
            }
        }
    }

    /**
     * Returns at once; the request runs on Dispatchers.Default, so callback is invoked on a
     * background thread. A null clockRecordId is sent as "", and the app's package name is
     * included. On success, the callback gets (101, record) before the local card lists are
     * rewritten. On error, it gets the error code with null.
     */
    fun recordClocking(
        recordAction: Int,
        modelType: Int,
        clockRecordId: String?,
        isSecondPage: Boolean = false,
        callback: ((Pair<Int, ClockRecord?>) -> Unit)? = null
    ) {
        Logger.d(
            "MyHealthManager",
            "recordClocking: recordAction:$recordAction,modelType: $modelType,clockRecordId: $clockRecordId"
        )
        val info = PerformInfo(
            recordAction,
            clockRecordId ?: "",
            modelType,
            ContextProvider.context.packageName
        )
        CoroutineScope(Dispatchers.Default).launch {
            // 使用 Moshi 将 PerformInfo 序列化为字符串
            val requestBody = try {
                MoshiUtils.getAdapter<PerformInfo>(PerformInfo::class.java).toJson(info) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            }

            when (val result = myHealthUseCase.performClocking(requestBody)) {
                is MyHealthUseCase.PerformClockResult.Success -> {
                    Logger.i("MyHealthManager", "recordClocking success, data: %s", result)
                    // Only a drink clock-in made from the first page marks the channel, so the
                    // next refreshHealthRecordCard does not re-post DRINK_CARD a second time.
                    if (modelType == 102 && !isSecondPage) {
                        drinkDataUpdateChannel = "click"
                    }
                    callback?.invoke(Pair(101, result.clockRecord))
                    result.clockRecord?.let { clockRecord ->
                        recordClockingSuccessRefresh(modelType, clockRecord, isSecondPage)
                    }
                }

                is MyHealthUseCase.PerformClockResult.Error -> {
                    Logger.i("MyHealthManager", "recordClocking error, errorCode: ${result.code}")
                    callback?.invoke(Pair(result.code, null))
                }
            }
        }
    }

    /**
     * When isFirstLoad is set, the method stops if position one already holds a real card other
     * than EMPTY_ONE_CARD. Otherwise it re-posts positions 2 and 3 unless initialising, and stops
     * while SportHealthStateHelper is blocked. A refresh diffs the snapshots and switches to the
     * changed card; any other call resets counters for changed data and runs the exposure pass. It
     * writes LiveData.value, so callers must be on the main thread.
     */
    @Synchronized
    fun checkAndChangeCard(isInit: Boolean = false, isRefresh: Boolean = false, isFirstLoad: Boolean = false) {

        Logger.d("MyHealthManager", "MY_HEALTH checkAndChangeCard position1Card = %s ,isFirstLoad = %s ", position1CardLiveData.value, isFirstLoad)
        if (isFirstLoad && !position1CardLiveData.value.isNullOrBlank() && position1CardLiveData.value != "EMPTY_ONE_CARD") {
            return
        }
        refreshHealthRecordCard(!isInit)
        if (SportHealthStateHelper.isStateBlocked()) {
            return
        }
        Logger.d("MyHealthManager", "checkAndChangeCard  isRefresh = %s", isRefresh)
        if (isRefresh) {
            val updateStr = resolveUpdatedCardType()
            val beforeValue = beforeRefreshPostValue
            // When a card was switched, oldCardData catches up with newCardData so the same change
            // is not detected again, and the replaced card is charged one exposure. For example,
            // BMI_CARD replaced by STRESS_CARD raises spacing by one. When nothing changed, the
            // snapshots stay apart.
            if (beforeValue != null && updateStr.isNotEmpty()) {
                oldCardData = newCardData
                afterRefreshPostValue = updateStr
                if (updateStr != beforeValue) getAndIncrementExposeTimes(beforeValue, 1)
            }
            Logger.d(
                "MyHealthManager",
                "checkAndChangeCard  beforeRefreshPostValue = %s --- afterRefreshPostValue = %s --- updateStr = %s",
                beforeRefreshPostValue,
                afterRefreshPostValue,
                updateStr
            )
        } else {
            checkCardData()
            exposureHealthCard()
        }
    }

    /**
     * Under refreshMutex, every item of modelType in both newCardData and cardDataList is replaced
     * with a wrapper around the returned record. setCardData also shifts the previous current list
     * into oldCardData. If newCardData is null, that step is skipped. postValue is used because
     * this runs on the Default dispatcher. Only a clock-in from the second page then re-posts the
     * matching first-page slot.
     */
    private suspend fun recordClockingSuccessRefresh(modelType: Int, data: ClockRecord, isSecondPage: Boolean) {
        Logger.d("MyHealthManager", "recordClockingSuccessRefresh modelType:$modelType data: $data, isSecondPage: $isSecondPage")
        refreshMutex.withLock {

            // map builds a new list rather than editing newCardData, so a snapshot already held by
            // a reader is not changed under it.
            setCardData(newCardData?.map { card ->
                if (card.dataType == modelType) {
                    ClockRecordHealthData(data)
                } else {
                    card
                }
            }?.toMutableList())

            val tempCard = cardDataList?.map { card ->
                if (card.dataType == modelType) {
                    ClockRecordHealthData(data)
                } else card
            }
            tempCard?.let {
                cardDataList = CopyOnWriteArrayList(it)
                cardDataLiveData.postValue(it)
            }
        }

        if (!isSecondPage) return


        Logger.d("MyHealthManager", "recordClockingSuccessRefresh calling firstPage")
        if (modelType == 102) {
            // 刷新首页饮水卡片
            position2CardLiveData.postValue("DRINK_CARD")
        }
        if (modelType == 101) {
            // 刷新首页睡眠卡片
            position3CardLiveData.postValue("SLEEP_CARD")
        }
    }

    /**
     * With false, nothing happens. Otherwise DRINK_CARD is re-posted unless the last drink
     * clock-in came from the first page, and that "click" marker is used up either way. SLEEP_CARD
     * is always re-posted. postValue lets this run from any thread.
     */
    fun refreshHealthRecordCard(isRefreshFirstPage: Boolean) {
        Logger.d(
            "MyHealthManager",
            "refreshHealthRecordCard --->isRefresh = %s ---drinkDataUpdateChannel = %s",
            isRefreshFirstPage, drinkDataUpdateChannel
        )
        if (!isRefreshFirstPage) return
        if (drinkDataUpdateChannel != "click") {
            // 刷新首页饮水卡片
            position2CardLiveData.postValue("DRINK_CARD")
        }
        drinkDataUpdateChannel = ""

        // 刷新首页睡眠卡片
        position3CardLiveData.postValue("SLEEP_CARD")
    }


    /**
     * Keeps non-highlighted cards plus the types in ignoredCardTypes. For today's sleep with naps
     * it adds a summary card and returns it as first. It drops heart rate whose restingAveValue is
     * 0 or less. It adds placeholders HealthCardModel(type, true) for missing types 1, 8 and 2,
     * then sorts by cardPriorityMap. Example: a highlighted type 1 is filtered out, so a
     * placeholder 1 is added in its place.
     */
    internal fun sortHealthData(data: List<HealthCardModel>): Pair<HealthCardModel?, List<HealthCardModel>> {
        Logger.d("MyHealthManager", "MY_HEALTH sortHealthData start data: ${data.map { it.dataType }}")
        // Highlighted items are dropped unless their type is in ignoredCardTypes. For example, a
        // highlighted blood-pressure card disappears, while a highlighted stress card stays.
        val newList = data.filter { !it.highlighted || ignoredCardTypes.contains(it.dataType) }
        // Additions and removals go to this copy while the loop iterates newList, so the loop
        // never sees its own changes.
        val concurrentList = CopyOnWriteArrayList(newList)

        var weightCard: HealthCardModel? = null

        var stressDetailCard: HealthCardModel? = null

        var daySleepCard: HealthCardModel? = null

        var sporadicNapsData: HealthCardModel? = null

        // map is used only for its side effects; its result list is discarded.
        newList.map {
            when (it.dataType) {
                1 -> {
                    weightCard = it
                }

                8 -> {
                    stressDetailCard = it
                }

                2 -> {
                    val daySleep = it as? DaySleepData
                    // A nap summary is added only for a day-sleep record whose timestamp falls on
                    // today with at least one nap. It is both added to the list and returned as
                    // the pair's first element.
                    if (daySleep != null && DateUtils.isToday(daySleep.timestamp) && daySleep.sporadicNaps > 0) {
                        val summary = daySleep.toSummary()
                        sporadicNapsData = summary
                        concurrentList.add(summary)
                        Logger.d("MyHealthManager", "MY_HEALTH add sporadicNaps daySleepData = %s ", summary)
                    }
                    daySleepCard = it
                }

                7 -> {
                    val heartRate = it as? StaticHeartRate
                    // Removes a heart-rate card whose restingAveValue is 0 or below. remove
                    // deletes the first element equal to it.
                    if (heartRate != null && heartRate.restingAveValue <= 0) {
                        concurrentList.remove(it)
                    }
                }
            }
        }
        // Placeholders are added only when the filtered list lacks the type. A weight card that
        // exists but was filtered out for being highlighted therefore also gets one.
        if (weightCard == null) concurrentList.add(HealthCardModel(1, true))
        if (stressDetailCard == null) concurrentList.add(HealthCardModel(8, true))
        if (daySleepCard == null) concurrentList.add(HealthCardModel(2, true))
        // sortedWith is stable, so cards of equal priority keep their input order. For example,
        // types [4, 102, 1 highlighted] become [102, 4, 2 placeholder, 8 placeholder, 1
        // placeholder].
        val sortedList = concurrentList.sortedWith { o1, o2 ->
            val o1Priority = cardPriorityMap[o1.dataType]
            val o2Priority = cardPriorityMap[o2.dataType]
            compareValues(o1Priority, o2Priority)
        }
        Logger.d("MyHealthManager", "MY_HEALTH sortHealthData sortedList: ${sortedList.map { it.dataType }}")
        return Pair(sporadicNapsData, sortedList)
    }

    /**
     * The replaced and the new key are recorded before posting, so handlePushedCard can charge the
     * replaced card. A null key returns (1, false) and changes nothing.
     */
    private fun switchPositionOneCard(cardType: String?): Pair<Int, Boolean> {
        if (cardType != null) {
            previousCardValue = position1CardLiveData.value
            pendingCardValue = cardType
            position1CardLiveData.value = cardType
            return Pair(1, true)
        }
        return Pair(1, false)
    }

    /**
     * CardConfigUtil resolves the service key to a card key in "health_module", and the result is
     * a (position, success) pair. Data card keys switch position one only when a usable reading
     * exists; "_EMPTY" keys switch only when it is missing or highlighted. Drink and sleep keys
     * report positions 2 or 3 without posting anything. Boundary keys reflect the current status.
     * Both result and the push parameter's callback get the same pair.
     */
    private fun pushSwitchCard(pushFocusParam: PushFocusParam?, result: (Int, Boolean) -> Unit) {
        val serviceKey = pushFocusParam?.focusParam?.serviceKey
        Logger.d("MyHealthManager", "MY_HEALTH pushSwitchCard ---> serviceKey = $serviceKey")
        val cardType = serviceKey?.let { key ->
            CardConfigUtil.getCardTypeByServiceKey(key, "health_module")
        }
        val resultPair: Pair<Int, Boolean> = cardType?.let { key ->
            when (key) {
                "HEART_RATE_CARD_EMPTY", "BMI_CARD_EMPTY", "STRESS_CARD_EMPTY", "SLEEP_DURATION_CARD_EMPTY" -> {
                    val emptyCard = getEmptyCardData(key)
                    val card = emptyCard?.first
                    if (!SportHealthStateHelper.isStateBlocked() && (card == null || card.highlighted)) {
                        switchPositionOneCard(emptyCard?.second)
                    } else {
                        Pair(1, false)
                    }
                }
                "DRINK_CARD" -> {
                    if (SportHealthStateHelper.isStateBlocked()) {
                        Pair(2, false)
                    } else Pair(2, true)
                }
                "SLEEP_CARD" -> {
                    if (SportHealthStateHelper.isStateBlocked()) {
                        Pair(3, false)
                    } else Pair(3, true)
                }
                "HEALTH_BOUNDARY_UNAUTHORIZED_1" -> checkBoundary(ZjResult.CODE_NOT_AGREE_PRIVACY, 1)
                "HEALTH_BOUNDARY_UNAUTHORIZED_2" -> checkBoundary(ZjResult.CODE_NOT_AGREE_PRIVACY, 2)
                "HEALTH_BOUNDARY_UNAUTHORIZED_3" -> checkBoundary(ZjResult.CODE_NOT_AGREE_PRIVACY, 3)
                "HEALTH_BOUNDARY_NOT_LOGIN_1" -> checkBoundary(ZjResult.CODE_USER_NOT_LOGIN, 1)
                "HEALTH_BOUNDARY_NOT_LOGIN_2" -> checkBoundary(ZjResult.CODE_USER_NOT_LOGIN, 2)
                "HEALTH_BOUNDARY_NOT_LOGIN_3" -> checkBoundary(ZjResult.CODE_USER_NOT_LOGIN, 3)
                "HEALTH_BOUNDARY_LOW_VERSION_1" -> checkBoundary(ZjResult.SERVER_VERSION_TOO_LOW, 1)
                "HEALTH_BOUNDARY_LOW_VERSION_2" -> checkBoundary(ZjResult.SERVER_VERSION_TOO_LOW, 2)
                "HEALTH_BOUNDARY_LOW_VERSION_3" -> checkBoundary(ZjResult.SERVER_VERSION_TOO_LOW, 3)
                "STRESS_CARD", "BLOOD_SUGAR_CARD", "BODY_TEMPERATURE_CARD", "BLOOD_PRESSURE_CARD",
                "SLEEP_SPORADIC_CARD", "BMI_CARD", "SLEEP_DURATION_CARD", "HEART_RATE_CARD", "BLOOD_OXYGEN_CARD" -> {
                    // Every key in this branch returns a HealthCardModel subtype or null from
                    // getCardData.
                    val card = getCardData(key) as HealthCardModel?
                    if (!SportHealthStateHelper.isStateBlocked() && card != null && !card.highlighted) {
                        switchPositionOneCard(key)
                    } else {
                        Pair(1, false)
                    }
                }
                else -> Pair(-1, false)
            }
        } ?: Pair(-1, false)
        Logger.d("MyHealthManager", "MY_HEALTH pushSwitchCard getCardTypeByServiceKey = $cardType ,result=$resultPair")
        // An unknown key is logged and reported once as (-1, false).
        if (resultPair.first != -1) {
            result.invoke(resultPair.first, resultPair.second)
            pushFocusParam?.callback?.invoke(resultPair.first, resultPair.second)
        } else {
            Logger.w("MyHealthManager", "MY_HEALTH pushSwitchCard not find serviceKey = $serviceKey")
            result.invoke(-1, false)
            pushFocusParam?.callback?.invoke(-1, false)
        }
    }


    /**
     * A pushed request tries the pushed card first and falls back to the normal check only if that
     * fails. Any other request goes straight to checkAndChangeCard.
     */
    fun checkAndChangeCardWithPush(
        isInit: Boolean = false,
        isRefresh: Boolean = false,
        isFirstLoad: Boolean = false,
        isPushed: Boolean = false,
        pushFocusParam: PushFocusParam? = null
    ) {
        Logger.d("MyHealthManager", "MY_HEALTH checkAndChangeCard isPushed = %s", isPushed)
        if (isPushed) {
            handlePushedCard(pushFocusParam, isFirstLoad, isInit, isRefresh)
        } else {
            checkAndChangeCard(isInit, isRefresh, isFirstLoad)
        }
    }

    /**
     * Runs on the main thread because both paths write LiveData.value. A refused push runs
     * checkAndChangeCard inside the same task. Afterwards, the card that was replaced is charged
     * one exposure unless it is the pending card. For example, BMI_CARD pushed over by
     * HEART_RATE_CARD raises spacing by one. previousCardValue is cleared so the charge happens
     * once.
     */
    private fun handlePushedCard(pushFocusParam: PushFocusParam?, isFirstLoad: Boolean, isInit: Boolean, isRefresh: Boolean) {
        MainThreadExecutor.runOnMainThread {
            pushSwitchCard(pushFocusParam) { _, isSuccess ->
                if (!isSuccess) {
                    checkAndChangeCard(isInit, isRefresh, isFirstLoad)
                }
            }
            previousCardValue?.let { previousCard ->
                if (pendingCardValue != previousCard) getAndIncrementExposeTimes(previousCard, 1)
            }
            previousCardValue = null
        }
    }

    /**
     * List equals compares element by element, so a list with the same contents as the published
     * one is not re-published, and sportCard gets false. Otherwise, the assignment is queued on
     * the main scope and sportCard gets true right away, before that assignment has run.
     */
    fun handleSuccessData(data: List<HealthCardModel>, sportCard: ((Boolean) -> Unit)?) {
        if (data == cardDataList) {
            sportCard?.invoke(false)
            return
        }

        MainScope().launch {
            // 重新赋值 cardDataList 集合
            cardDataList = CopyOnWriteArrayList(data)
            cardDataLiveData.value = data
        }

        sportCard?.invoke(true)
    }
}
