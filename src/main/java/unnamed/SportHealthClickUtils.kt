/*
 * Builds deep-link intents that open pages of a health app when cards are clicked. startMyHealth
 * passes a card type and optional JSON to resolveUri, which picks a router path string.
 * buildJumpUri then Base64-encodes that path into a uniformJump URI, adding a jumpTargetMode flag
 * where it applies and a time suffix. The intent is restricted to PACKAGE_NAME and started in a
 * new task. jumpToAppMarket opens the store page for the same package and falls back to
 * startMyHealth. mapExerciseType and buildRecentExerciseJson produce a type code and a JSON string
 * in the forms resolveUri accepts.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseParamForJump
import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.servicecore.utils.toJson
import java.net.URLEncoder

object SportHealthClickUtils {

    private const val TAG = "SportHealthClickUtils"

    /**
     * MyHealth content card info
     */
    private const val ROUTER_DETAIL_PAGE = "routerPath=/step/step_detail&isNeedLogin=true&tabIndex=0"
    /**
     * Only a path equal to this exact string skips the jumpTargetMode flag by path.
     * ROUTER_PAGE_HOME_PAGE differs in isNeedLogin and does not match.
     */
    private const val ROUTER_HOME_PAGE = "routerPath=/app/activity_main&isNeedLogin=false&key_select_fragment_position=0"
    private const val ROUTER_HOME_DEVICE_PAGE = "routerPath=/app/activity_main&isNeedLogin=false&key_select_fragment_position=2"
    private const val ROUTER_PAGE_HOME_PAGE = "routerPath=/app/activity_main&isNeedLogin=true&key_select_fragment_position=0"
    private const val ROUTER_SPORT_PAGE = "routerPath=/sport/activity_sport_outdoor_run&isNeedLogin=true"
    private const val ROUTER_PAGE_HEALTH_BLOOD_OXYGEN = "routerPath=/health/blood_oxygen&isNeedLogin=true"
    private const val ROUTER_PAGE_HEALTH_HEART_RATE = "routerPath=/health/heart_rate&isNeedLogin=true"
    private const val ROUTER_PAGE_BLOOD_PRESSURE = "routerPath=/health/blood_pressure&isNeedLogin=true"
    private const val ROUTER_PAGE_BLOOD_SUGAR = "routerPath=/bloodsugar/blood_sugar_detail&isNeedLogin=true"
    private const val ROUTER_PAGE_STRESS = "routerPath=/stress/stress_detail&isNeedLogin=true"
    private const val ROUTER_PAGE_STRENGTH = "routerPath=/health/strength&isNeedLogin=true"
    private const val ROUTER_PAGE_BODY_TEMPERATURE = "routerPath=/health/bodytemp&isNeedLogin=true"
    private const val ROUTER_PAGE_MOTION = "routerPath=/motion/action_hours&isNeedLogin=true"
    private const val ROUTER_PAGE_CALORIES = "routerPath=/calories/calories_detail&isNeedLogin=true"
    private const val ROUTER_PAGE_WEIGHT = "routerPath=/weight/weight&isNeedLogin=true"
    private const val ROUTER_PAGE_SLEEP = "routerPath=/sleep/sleep_detail&isNeedLogin=true"
    private const val ROUTER_PAGE_ACTIVITY_DETAIL = "routerPath=/sport/activity_detail_jump&isNeedLogin=true"
    private const val ROUTER_PAGE_SPORT_RECORD_LIST = "routerPath=/sport/sport_record_list&isNeedLogin=true"
    private const val ROUTER_PAGE_HABITUAL_CLOCKING_RUN =
        "routerPath=/habitual_clocking/habitual_clocking&isNeedLogin=true&isFrom=0&type=102"
    private const val ROUTER_PAGE_HABITUAL_CLOCKING_WALK =
        "routerPath=/habitual_clocking/habitual_clocking&isNeedLogin=true&isFrom=0&type=101"

    private const val URI_SCHEME = "hihonor"
    private const val PACKAGE_NAME = "com.hihonor.health"
    /**
     * The flag's int value is appended in decimal. buildJumpUri uses this suffix for every path
     * that is neither a home redirect nor a habitual clocking jump.
     */
    private const val EXTRA_FLAG_CLEAR_TOP =
        "&jumpTargetMode=" + Intent.FLAG_ACTIVITY_CLEAR_TOP
    private const val EXTRA_FLAG_SINGLE_TOP =
        "&jumpTargetMode=" + Intent.FLAG_ACTIVITY_SINGLE_TOP

    /**
     * String codes that resolveUri compares with ==. An Int type never equals any of them, so Int
     * types always fall through to routerPathForType.
     */
    private const val TYPE_VERSION_LOWER = "version_lower"
    private const val TYPE_NO_PERMISSION = "no_permission"
    private const val TYPE_SPORT_MAIN = "sport_main"
    private const val TYPE_EXERCISE_NO_DATA = "exercise_no_data"
    /**
     * mapExerciseType turns sport types 1 to 6 into these numeric strings.
     */
    private const val TYPE_SPORT_RECORD_LIST = "6"
    private const val TYPE_BLOOD_PRESSURE = "2"
    private const val TYPE_BLOOD_SUGAR = "3"
    private const val TYPE_STEP_COUNT = "1"
    private const val TYPE_WEIGHT = "5"
    private const val TYPE_EXERCISE_TIME = "4"
    private const val TYPE_RECENT_EXERCISE = "5"

    // check card types
    private const val TYPE_DEVICE = "ROUTER_DEVICE"
    private const val TYPE_HOME = "not_login"
    private const val TYPE_ACTIVITY_DETAIL_EXERCISE = "RECENT_EXERCISE_CARD"
    private const val TYPE_ACTIVITY_DETAIL_STEP = "STEP_COUNT_CARD"

    private const val TYPE_ACTIVITY_DETAIL_CONSUMED = "CONSUMED_TODAY_CARD"
    private const val TYPE_ACTIVITY_DETAIL_ACTION = "ACTIVE_HOURS_CARD"
    /**
     * Int codes used by both routerPathForType and buildJumpUri; they match only a boxed Int, not
     * the string "102" or "101".
     */
    private const val TYPE_JUMP_RUN = 102
    private const val TYPE_JUMP_WALK = 101
    private const val TYPE_HEALTH_CARD = "EXERCISE_TIME_CARD"
    private const val TYPE_RECENT_EXERCISE_CARD = "4"

    /**
     * Kotlin's toByteArray uses UTF-8, and Base64 DEFAULT flags encode the bytes; the result
     * becomes the param query value.
     */
    private fun encodeBase64(routerPath: String): String {
        val byteArray = routerPath.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * 构建跳转参数 uri
     * @param routerPath 跳转参数
     * @param type 对应的卡片类型
     */
    private fun buildJumpUri(routerPath: String, type: Any?, timestamp: Long): String {
        // Built once, so every branch ends with the same time and jumpFromType suffix; the
        // timestamp is resolveUri's single clock read.
        val timeInfo = "&time=$timestamp" + "&jumpFromType=7"
        return when {
            // Checked before the jump types. Example: "sport_main" resolves to ROUTER_HOME_PAGE
            // and lands here, with no jumpTargetMode.
            isReDirectHomePage(routerPath, type) -> {
                Logger.d(TAG, "don not add extra flag")
                URI_SCHEME + "://" + PACKAGE_NAME + "/uniformJump?param=" + encodeBase64(routerPath) + timeInfo
            }

            // Example: Int 101 resolves to the walking habitual clocking path and gets the
            // single-top flag before the time suffix.
            type == TYPE_JUMP_RUN || type == TYPE_JUMP_WALK -> {
                Logger.d(TAG, "don not add extra flag FLAG_ACTIVITY_SINGLE_TOP")
                URI_SCHEME + "://" + PACKAGE_NAME + "/uniformJump?param=" + encodeBase64(routerPath) +
                        EXTRA_FLAG_SINGLE_TOP + timeInfo
            }

            else -> {
                // Example: Int 4 resolves through routerPathForType to ROUTER_PAGE_BLOOD_PRESSURE
                // and ends here with the clear-top flag.
                Logger.d(TAG, "add extra flag FLAG_ACTIVITY_CLEAR_TOP")
                URI_SCHEME + "://" + PACKAGE_NAME + "/uniformJump?param=" + encodeBase64(routerPath) +
                        EXTRA_FLAG_CLEAR_TOP + timeInfo
            }
        }
    }

    /**
     * Each value from 1 to 6 becomes its decimal string, so 3 gives "3", which resolveUri then
     * matches against its string codes. Null or any other value gives "1", the step count code.
     */
    fun mapExerciseType(sportType: Int?): String {
        return when (sportType) {
            1 -> TYPE_STEP_COUNT
            2 -> TYPE_BLOOD_PRESSURE
            3 -> TYPE_BLOOD_SUGAR
            4 -> TYPE_EXERCISE_TIME
            5 -> TYPE_WEIGHT
            6 -> TYPE_SPORT_RECORD_LIST
            else -> TYPE_STEP_COUNT
        }
    }

    /**
     * Reached only for types that no resolveUri branch matched. Int 1 to 9 pick health data pages,
     * with 2 and 9 both giving sleep. The string ROUTER_DEVICE picks the device tab of the home
     * activity. Any other value, including unknown strings, gives ROUTER_HOME_PAGE, which
     * buildJumpUri sends without a flag.
     */
    private fun routerPathForType(type: Any?): String {
        return when (type) {
            1 -> ROUTER_PAGE_WEIGHT
            2, 9 -> ROUTER_PAGE_SLEEP
            3 -> ROUTER_PAGE_BLOOD_SUGAR
            4 -> ROUTER_PAGE_BLOOD_PRESSURE
            5 -> ROUTER_PAGE_BODY_TEMPERATURE
            6 -> ROUTER_PAGE_HEALTH_BLOOD_OXYGEN
            7 -> ROUTER_PAGE_HEALTH_HEART_RATE
            8 -> ROUTER_PAGE_STRESS
            // 连续打卡: 走路
            TYPE_JUMP_WALK -> ROUTER_PAGE_HABITUAL_CLOCKING_WALK
            // 连续打卡: 跑步
            TYPE_JUMP_RUN -> ROUTER_PAGE_HABITUAL_CLOCKING_RUN
            TYPE_DEVICE -> ROUTER_HOME_DEVICE_PAGE
            else -> ROUTER_HOME_PAGE
        }
    }

    /**
     * True when the path is exactly ROUTER_HOME_PAGE or the type is "not_login"; either way
     * buildJumpUri omits jumpTargetMode.
     */
    private fun isReDirectHomePage(routerPath: String, type: Any?): Boolean {
        return routerPath == ROUTER_HOME_PAGE || type == TYPE_HOME
    }

    private fun resolveUri(
        type: Any?,
        jsonParams: String?
    ): String? {
        // Read once, so the logged time and the URI's time parameter agree.
        val timeStamp = System.currentTimeMillis()
        Logger.d(TAG, "type: %s, jsonParams: %s, timeStamp: %s", type, jsonParams, timeStamp)
        // Branches are tried top to bottom and the first match wins, so a code shared by several
        // constants resolves at the earliest branch.
        val routerPath = when {
            type == TYPE_NO_PERMISSION || type == TYPE_VERSION_LOWER ||
                type == TYPE_SPORT_MAIN -> ROUTER_HOME_PAGE
            // Example: mapExerciseType(1) gives "1", which lands here on the step detail page.
            type == TYPE_ACTIVITY_DETAIL_STEP || type == TYPE_STEP_COUNT -> ROUTER_DETAIL_PAGE
            // Example: "4" from mapExerciseType(4) lands here, on the strength page.
            type == TYPE_HEALTH_CARD || type == TYPE_RECENT_EXERCISE_CARD ->
                ROUTER_PAGE_STRENGTH
            type == TYPE_ACTIVITY_DETAIL_EXERCISE || type == TYPE_RECENT_EXERCISE -> {
                Logger.d(TAG, "SPORT_RECENT_EXERCISE_SEC_PAGE")
                // Without JSON there is no record preview to pass, so the outdoor run page is used
                // instead.
                if (jsonParams.isNullOrEmpty()) {
                    Logger.d(TAG, "jsonParams in exercise card is null")
                    ROUTER_SPORT_PAGE
                } else {
                    // The JSON is URL-encoded as UTF-8 so its braces, quotes and colons stay one
                    // query value inside the router path, which is then Base64-encoded whole.
                    ROUTER_PAGE_ACTIVITY_DETAIL + "&sport_record_preview=" +
                        URLEncoder.encode(jsonParams, Charsets.UTF_8.toString())
                }
            }
            type == TYPE_EXERCISE_NO_DATA -> ROUTER_SPORT_PAGE
            type == TYPE_SPORT_RECORD_LIST -> ROUTER_PAGE_SPORT_RECORD_LIST
            type == TYPE_ACTIVITY_DETAIL_CONSUMED || type == TYPE_BLOOD_PRESSURE -> ROUTER_PAGE_CALORIES
            type == TYPE_ACTIVITY_DETAIL_ACTION || type == TYPE_BLOOD_SUGAR -> ROUTER_PAGE_MOTION
            type == TYPE_HOME -> ROUTER_PAGE_HOME_PAGE
            else -> routerPathForType(type)
        }
        // Any exception while building the URI is logged, and null is returned to startMyHealth.
        return try {
            buildJumpUri(routerPath, type, timeStamp)
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH click uri e: ${e.message}")
            null
        }
    }

    /**
     * 跳转应用市场更新 MyHealth，失败时直接拉起 MyHealth
     */
    fun jumpToAppMarket(context: Context): Boolean {
        Logger.d(TAG, "VERSION LOWER, jump to app market to update myhealth")
        return try {
            // Builds a market-scheme URI with the package id and fixed detailType and downloadType
            // values. The new-task flag lets a non-activity context start it.
            val uri = Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", PACKAGE_NAME).appendQueryParameter("detailType", "3")
                .appendQueryParameter("downloadType", "3").build()
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivitySafely(intent)
            // True once startActivitySafely returns without throwing; only an exception leads to
            // the fallback below.
            true
        } catch (e: Exception) {
            Logger.e(TAG, "MY_HEALTH jump to App Market failed, error is: %s, then jump to myhealth", e)
            // The fallback type maps to ROUTER_HOME_PAGE with no jump flag, and its boolean
            // becomes this method's result.
            startMyHealth(context, TYPE_VERSION_LOWER)
        }
    }

    /** Opens the Health app's page of a health card's data type (1 weight … 9 sleep); true once started. */
    fun openHealthPage(context: Context, dataType: Int): Boolean = startMyHealth(context, dataType)

    /**
     * Returns true once the intent has been handed to startActivitySafely. Any exception from
     * resolving the URI, parsing it or starting it is logged and gives false.
     */
    fun startMyHealth(
        context: Context,
        type: Any,
        jsonParams: String? = null
    ): Boolean {
        try {
            val jumpUri = resolveUri(type, jsonParams)
            Logger.d(TAG, "startActivity dp is: %s", jumpUri)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUri)).apply {
                // Setting the package keeps the view intent from resolving to any other app that
                // handles the scheme.
                `package` = PACKAGE_NAME
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivitySafely(intent)
            return true
        } catch (ex: Exception) {
            Logger.e(TAG, "MY_HEALTH jump to MyHealth app failed, error is :%s", ex)
        }
        return false
    }

    /**
     * Takes the sport type of the first non-null record, in the order jump rope, riding, indoor
     * run, outdoor run, walking. Example: with both riding and walking set, riding's sportType is
     * used. The millisecond timestamp becomes whole seconds by integer division.
     */
    fun buildRecentExerciseJson(data: RecentSportData?): String {
        val exeType = when {
            data?.jumpRope != null -> data.jumpRope?.sportType
            data?.riding != null -> data.riding?.sportType
            data?.runningIndoor != null -> data.runningIndoor?.sportType
            data?.runningOutDoor != null -> data.runningOutDoor?.sportType
            else -> data?.walking?.sportType
        }
        // 运动传入时间单位为s
        val exeParams = ExerciseParamForJump(
            recordId = data?.recordId,
            startTime = ((data?.timestamp ?: 0L) / 1000).toInt(),
            sportType = exeType
        )
        // For null data, recordId and sportType are null and startTime is 0. Example: a timestamp of
        // 90_000 ms becomes startTime 90.
        Logger.d("MyHealthSecondManager", "sec page recent exercise exeParams = %s", exeParams)
        // The resulting JSON fits as jsonParams for resolveUri's recent exercise branch, which
        // URL-encodes it into the activity detail path.
        return exeParams.toJson(ExerciseParamForJump::class.java)
    }

}
