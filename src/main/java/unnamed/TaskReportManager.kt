/*
 * Decides whether task events may be reported, adds details to them and passes them to
 * TaskReportUseCase. initReport must run first: it stores the application and Retrofit, records
 * today's date and registers a receiver for the welfare-switch broadcast. Each reportTask call
 * queues a job on one background thread. The first job fetches the switch state, then every job
 * checks the support flag and the switch. It stamps the event map, splits it by classify code and
 * reports it. The shared switchEnabled flag is written by fetchWelfareSwitchState, which
 * reportTask, queryWelfareSwitch or the receiver may trigger.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import com.hihonor.servicecore.taskeventreport.presentation.WelfareSwitchReceiver
import com.hihonor.servicecore.taskeventreport.presentation.model.CardClassifyModel
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.getCountry
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Retrofit
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

object TaskReportManager {
    private val reportApi by lazy { TaskReportUseCase() }
    /**
     * reportTask jobs run one at a time on this single thread, so the first-call fetch and the
     * date check happen in queue order.
     */
    private val executor by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
    /**
     * Read from assets on first use, which needs mApplication already set; an empty read gives an
     * empty list, so no signature can match.
     */
    private val signList: List<String> by lazy {
        val content = readSignJson()
        if (content.isEmpty()) arrayListOf() else content.split("|")
    }
    var retrofit: Retrofit? = null
        private set
    /**
     * Set by initReport; reportTask or fetchWelfareSwitchState called before it throws when this
     * property is first used.
     */
    lateinit var mApplication: Application
    /**
     * Set only after a fetch that does not throw, so a failed first fetch is retried on the next
     * report.
     */
    private var initialized: Boolean = false

    /**
     * Day in yyyy-MM-dd form; a change from one report to the next reloads the task database.
     */
    var currentDate = ""

    /**
     * Stays true until the first fetch writes the real state.
     */
    private var switchEnabled = true

    @Synchronized
    fun updateSwitch(enabled: Boolean) {
        switchEnabled = enabled
        Logger.i("taskReportTag switch = $enabled")
    }

    fun clearTaskData() {
        Logger.d("taskReportTag clearTaskData()")
        CoroutineScope(Dispatchers.Default).launch {
            reportApi.loadTaskDb()
        }
    }

    /**
     * Example: classify models with codes A, empty and B give two copies, classified A and B, each
     * with its own orderNo. A missing key or an unparsed list gives an empty result.
     */
    private fun buildClassifiedEvents(eventMap: HashMap<String, String>): ArrayList<HashMap<String, String>> {
        val classified = arrayListOf<HashMap<String, String>>()
        val modelList =
            eventMap["classify"]?.let { json ->
                val type =
                    Types.newParameterizedType(
                        List::class.java,
                        CardClassifyModel::class.java,
                    )
                MoshiUtils.fromJson<List<CardClassifyModel>>(json, type)
            }
        modelList?.forEach { model ->
            val classifyCode = model.classifyCode ?: return@forEach
            if (classifyCode.isEmpty()) return@forEach
            // Each code is written into the caller's map before it is copied, so the caller's map
            // ends up holding the last code and orderNo.
            eventMap["classify"] = classifyCode
            eventMap["orderNo"] = UUID.randomUUID().toString()
            classified.add(HashMap(eventMap))
        }
        return classified
    }

    private fun registerWelfareReceiver(context: Context) {
        val intentFilter = IntentFilter()
        val receiver = WelfareSwitchReceiver()
        intentFilter.addAction(
            "com.hihonor.servicecenter.WELFARE_SWITCH",
        )
        BroadcastUtils.registerReceiverWithHandler(context, receiver, intentFilter)
    }

    @SuppressLint("SimpleDateFormat")
    fun initReport(
        application: Application,
        request: RetrofitHolder,
    ) {
        Logger.i("taskReportTag initReport")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Seeds the day so that a first report on the same day does not count as a new day.
        currentDate = dateFormat.format(Date())
        retrofit = request.retrofit
        mApplication = application
        registerWelfareReceiver(application.applicationContext)
    }

    private fun fetchWelfareSwitchState() {
        // Reporting is allowed at once inside the servicecenter package itself. Elsewhere, its
        // signature must appear in signList and its meta-data must allow it.
        var isQuery = mApplication.packageName == "com.hihonor.servicecenter"
        if (!isQuery) {
            val signHash = SignatureResolver.getSignature(mApplication, "com.hihonor.servicecenter").orEmpty()
            Logger.d("taskReportTag signHash = $signHash")
            val isSupport = NetworkUtils2.readMetaDataBoolean(
                mApplication,
                "com.hihonor.servicecenter",
                "support_task_report",
            )
            // A blank signature never qualifies, even if signList holds an empty entry.
            isQuery = signHash.isNotBlank() && signList.contains(signHash) && isSupport
        }
        Logger.d("taskReportTag isQuery = $isQuery")
        var result = false
        if (isQuery) {
            val bundle =
                NetworkUtils2.requestProvider(
                    mApplication.applicationContext,
                    "content://com.hihonor.servicecenter.provider.getWelfareSwitchState",
                    "get_welfare_switch_state",
                    null,
                    null,
                )
            // A null bundle or a missing key leaves the result false.
            if (bundle?.getBoolean("get_welfare_switch_state") == true) {
                result = true
            }
        }
        // Written on every path, so a failed check turns reporting off.
        updateSwitch(result)
    }

    //读取本地签名的json文件
    private fun readSignJson(): String {
        var line = ""
        val assetManager = mApplication.assets
        try {
            // If the asset cannot be opened, line stays empty and an empty string is returned.
            InputStreamReader(assetManager.open("task_report_sign_list.json")).use {
                line = it.readText()
            }
            Logger.d("taskReportTag readLine = $line")
            return JSONObject(line).getString("com.hihonor.servicecenter")
        } catch (e: IOException) {
            Logger.e("taskReportTag readJsonSign $e")
        } catch (e: Throwable) {
            Logger.e("taskReportTag readJsonSign $e")
        }
        return line
    }

    @SuppressLint("SimpleDateFormat")
    fun reportTask(taskType: String, eventMap: HashMap<String, String>) {
        Logger.d("taskReportTag reportTask taskType =$taskType")
        CoroutineScope(executor).launch {
            try {
                // Runs the switch fetch on this worker thread before the switch is first read.
                if (!initialized) {
                    fetchWelfareSwitchState()
                    initialized = true
                }
                // Read again on each report, so a change to the meta-data takes effect without a
                // restart.
                val isSupport = NetworkUtils2.readMetaDataBoolean(
                    mApplication,
                    "com.hihonor.servicecenter",
                    "support_task_report",
                )
                Logger.i("taskReportTag isSupport = $isSupport Switch= $switchEnabled")
                if (!isSupport || !switchEnabled) return@launch
                eventMap["country"] = getCountry()
                eventMap["date"] = System.currentTimeMillis().toString()
                eventMap["orderNo"] = UUID.randomUUID().toString()
                // Falls back to a fixed placeholder address when no IP can be read.
                eventMap["ip"] = NetworkUtils2.getNetworkIp(mApplication.applicationContext) ?: "0.0.0.0"
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                Logger.i(
                    "taskReportTag mCurrentDate = $currentDate,date =$date",
                )
                var input = false
                // On the first report after the day changes, the task database is reloaded and
                // input=true is passed along.
                if (currentDate != date) {
                    input = true
                    currentDate = date
                    reportApi.loadTaskDb()
                }
                val classifiedEvents = buildClassifiedEvents(eventMap)
                // With no usable classify codes, the stamped map is reported unchanged as the only
                // entry.
                if (classifiedEvents.isEmpty()) {
                    Logger.d("taskReportTag classify is empty")
                    classifiedEvents.add(eventMap)
                }
                reportApi.reportTask(taskType, classifiedEvents, input)
            } catch (e: Throwable) {
                Logger.e("taskReportTag message = $e")
            }
        }
        // Logged right after queueing, before the background job runs.
        Logger.d("taskReportTag reportTask taskTypetaskType =$taskType")
    }

    fun queryWelfareSwitch() {
        // Runs on Dispatchers.Default rather than the report thread, so it can overlap a queued
        // report.
        CoroutineScope(Dispatchers.Default).launch {
            fetchWelfareSwitchState()
        }
    }
}
