package com.hihonor.contentcard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.hos.utils.ZipUtil
import com.hihonor.hos_sdk_base.ipc.manager.HosServiceConnection
import com.hihonor.hosmananger.aidl.ISDKServiceInterface
import com.hihonor.hosmananger.aidl.RemoteCallResultCallBack
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.MineDependencies

/**
 * The mine page's health and my-phone cards with data of their own: the HOS manager service (the
 * system's, here a binder of the test's) answers the cards' "myHealth" and "myPhone" requests; a
 * tap on the step card opens the health app's step detail.
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own: the cards' managers are the process's and keep the data of the first card.
@Config(instrumentedPackages = ["com.hihonor.contentcard.MineCardsDataTest"])
class MineCardsDataTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()

    /** What the service answers a request that carries this request type, by method. */
    private val answers = HashMap<String, String>()

    @Before
    fun setUp() {
        val service = object : ISDKServiceInterface.Stub() {
            override fun callRemote(cmdCode: String, params: String, isZip: Boolean, callback: IBinder, versionCode: Int) {
                val type = JSONObject(params).optString("requestType")
                RemoteCallResultCallBack.Stub.asInterface(callback)
                    .onRemoteCallResult(cmdCode, 200, ZipUtil.INSTANCE.compress(answers["$cmdCode $type"] ?: ""), "ok", true, null)
            }
        }
        val intent = Intent("com.hihonor.mms.MMSHosManagerService").setPackage("com.hihonor.id")
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.hihonor.id"; name = "HosManagerService" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName("com.hihonor.id", "HosManagerService"), service)
        MineDependencies.contentCardManager
    }

    @After
    fun tearDown() {
        // The connection is the process's: the next test binds its own service.
        HosServiceConnection.instance.unbindService()
    }

    private fun install(pkg: String, key: String, value: Int) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; metaData = Bundle().apply { putInt(key, value) } }
        })
    }

    /** The card as the mine page shows it: its view on screen and resumed; switched as when the page slides out. */
    private fun show(code: String, switch: Boolean = false): View {
        val card = ContentCardClient.getInstance().createCard(ContentCardInfo(code, "com.hihonor.hiboard", 1)) as MyCardBase
        val view = card.getView()
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        card.onResume()
        idle(6000)
        if (switch) {
            card.switchCard()
            idle(1000)
        }
        return view
    }

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else null }

    @Test
    fun healthCardShowsTheBmiOfTheLastTwoWeighings() {
        install("com.hihonor.health", "com.hihonor.health.healthkit", 5)
        val weighings = JSONArray()
            .put(JSONObject().put("measureTime", now - 86_400_000).put("bmi", 22.0).put("weightKilo", 70.5))
            .put(JSONObject().put("measureTime", now - 8 * 86_400_000).put("bmi", 22.2).put("weightKilo", 71.0))
        answers["myHealth 0"] = JSONArray().put(JSONObject().put("code", 0).put("dataType", 1).put("data", weighings.toString())).toString()

        val view = show("health_module")
        assertEquals("22.0", view.text(R.id.tv_title))
        assertEquals(app.getString(R.string.bmi_index), view.text(R.id.tv_des))
        assertEquals(String.format(app.getString(R.string.lighter_than_last_time), 0.5f), view.text(R.id.tv_state))
        assertEquals(null, view.text(R.id.tv_not_data_title))
        // Beside it, the drink card asks to set a goal.
        assertEquals(app.getString(R.string.drink_water_and_check_in), view.text(R.id.tv_default))
        assertEquals(app.getString(R.string.health_sleep_record_setting_subheading), view.text(R.id.tv_setting))
    }

    @Test
    fun sportCardShowsTheStepCountUnderItsTitleBesideItsRings() {
        install("com.hihonor.health", "com.hihonor.health.healthkit", 5)
        fun item(type: Int, data: JSONObject) = JSONObject().put("code", 0).put("dataType", type).put("data", data.toString())
        answers["myHealth 2"] = JSONArray()
            .put(item(101, JSONObject().put("timestamp", now).put("step", 6543).put("stepTarget", 10000)))
            .put(item(100, JSONObject().put("timestamp", now).put("calorieTotalKal", 150_000).put("calorieTarget", 300)))
            .toString()

        val view = show("sport_module")
        assertEquals(app.getString(R.string.sport_walk_today), view.text(R.id.step_count_label))
        assertEquals("6543", view.text(R.id.step_count_value))
        // The three rings beside the texts, at their size.
        val rings = view.findViewById<View>(R.id.three_ring_view)
        assertEquals(true, rings.isShown)
        assertEquals(listOf(108, 108), listOf(rings.width, rings.height).map { (it / app.resources.displayMetrics.density).roundToInt() })

        // A tap on the card opens the health app's step detail.
        StartExample.taps("6543")
        val open = shadowOf(app).nextStartedActivity
        assertEquals("com.hihonor.health", open.`package`)
        val route = Base64.encodeToString("routerPath=/step/step_detail&isNeedLogin=true&tabIndex=0".toByteArray(), Base64.DEFAULT)
        assertEquals(true, open.dataString!!.startsWith("hihonor://com.hihonor.health/uniformJump?param=$route"))
    }

    @Test
    fun phoneCardShowsTheSystemScore() {
        install("com.hihonor.phoneservice", "MHServiceProvider_Support", 1)
        val system = JSONObject().put("systemScore", 95).put("storagePercentage", 40)
        answers["myPhone 0"] = JSONObject().put("responseCode", 200).put("data", JSONObject().put("systemData", system)).toString()

        // The first card shows once the page has slid out and back.
        val view = show("phone_module", switch = true)
        assertEquals("95", view.text(R.id.score_number))
        assertEquals(app.getString(R.string.myphone_system_score_good), view.text(R.id.phone_status))
        assertEquals(app.getString(R.string.myphone_optimisation), view.text(R.id.optimize_button_frame))
        // No data plan: the data card asks to set one.
        assertEquals(app.getString(R.string.myphone_set_now), view.text(R.id.set_now))
    }
}
