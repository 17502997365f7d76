/*
 * Drives the parcel activities under Robolectric against LocalBoardServer, which answers each
 * board path with canned JSON and records the requests it gets. Each test first sets its answers,
 * then builds a page with Robolectric and waits for the page's request with awaitRequest. It then
 * reads what the page shows through texts(), which lets the main looper and background work run
 * before it collects the text. Tests that need a signed-in user set AccountStateManager's flag and
 * state, and reset both in finally. The shared parcel JSON is reshaped by string replacement to
 * give each test its own variant.
 */
package com.hihonor.express

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.hihonor.express.presentation.ui.activity.BindPhoneActivity
import com.hihonor.express.presentation.ui.activity.ExpressDetailActivity
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.ui.activity.ExpressSearchActivity
import com.hihonor.express.presentation.ui.activity.ExpressSendActivity
import com.hihonor.express.presentation.ui.activity.MyPhoneActivity
import com.hihonor.express.presentation.ui.activity.QuickBindPhoneActivity
import com.hihonor.express.presentation.ui.activity.UnbindPhoneActivity
import com.hihonor.express.qrcode.CaptureActivity
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.push.presentation.service.PushMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AccountStateManager
import unnamed.LocalBoardServer

/**
 * The parcel pages, in the ":express" process where the manifest puts them (the start runs that
 * process's modules, so the parcel SDK is up), with the board routed to this machine: each page
 * opens and its own action reaches the parcel service and shows the answer.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:express")
class ExpressPagesTest {
    /**
     * Template answer for the parcel queries. Tests build variants with String.replace, so the
     * literal SF prefix and the exact "state":"3", fragment must stay as written; for example
     * replace("SF", "YT") turns both the vendor into YT Express and the tracking number into
     * YT1234567890.
     */
    private val parcel = """{"code":"1","success":true,"data":{"items":[{"total":"1","packageInfoList":[{"trackingNo":""" +
        """"SF1234567890","vendorName":"SF Express","cpName":"SF Express","state":"3","trackingDetails":""" +
        """[{"context":"Left the Shenzhen hub","time":"2026-12-18 09:00:00"}]}]}]}}"""

    /**
     * Runs before each test, so the routing is in place before any page sends its first request.
     */
    @Before
    fun routeTheBoardHere() {
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        // Default answer for the bound numbers, with one entry; the MyPhone test counts on this
        // yielding exactly one row.
        LocalBoardServer.answer("/uic/v4/express/queryByUserId", """{"code":"1","success":true,"data":{"phoneNumbers":["13812345678"]}}""")
    }

    /**
     * Waits about 1.5 s in total (30 rounds of idling the main looper, then sleeping 50 ms), so
     * results posted from background threads reach the views before their text is read. Every call
     * pays this wait, and the polling loops below use it as their pacing.
     */
    private fun texts(view: View): String {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return StartExample.texts(view.rootView)
    }

    @Test
    fun theListShowsTheParcelsOfTheBoundNumbers() {
        LocalBoardServer.answer("/uic/v4/express/queryExpressInfoByUserId", parcel)
        // The user who reaches the parcels is logged in (the agreement, signed above, opens the
        // list's checks, and without an account they clear the parcels).
        AccountStateManager.setLoggedInFlag(true)
        AccountStateManager.setLoginState(1)
        try {
            val list = Robolectric.buildActivity(ExpressListActivity::class.java).setup().get()

            assertNotNull(LocalBoardServer.awaitRequest("queryExpressInfoByUserId"))
            // The first texts() call is the failure message, so a failing run prints what the page
            // actually showed.
            assertTrue(texts(list.window.decorView), texts(list.window.decorView).contains("SF Express"))
        } finally {
            // Reset in finally, so a failed assertion does not leave the next test signed in.
            AccountStateManager.setLoggedInFlag(false)
            AccountStateManager.setLoginState(0)
        }
    }

    @Test
    fun aParcelWhoseOrderListCameBackEmptyStillGetsItsRow() {
        // Inserts an additionalInfoObj with an empty orderInfo list right after the state field,
        // so the parcel arrives with an order list that is present but empty.
        LocalBoardServer.answer("/uic/v4/express/queryExpressInfoByUserId",
            parcel.replace(""""state":"3",""", """"state":"3","additionalInfoObj":{"orderInfo":[]},"""))
        AccountStateManager.setLoggedInFlag(true)
        AccountStateManager.setLoginState(1)
        try {
            val list = Robolectric.buildActivity(ExpressListActivity::class.java).setup().get()

            assertNotNull(LocalBoardServer.awaitRequest("queryExpressInfoByUserId"))
            // Expects the vendor name and tracking number together, as the row shows them, not
            // just the vendor.
            assertTrue(texts(list.window.decorView), texts(list.window.decorView).contains("SF Express SF1234567890"))
        } finally {
            AccountStateManager.setLoggedInFlag(false)
            AccountStateManager.setLoginState(0)
        }
    }

    /**
     * Parcel pushes (the push service's express messages, each with a tracking number) reach the
     * parcel part's provider, which asks the server for each parcel and keeps it: the open list
     * shows both (the server's list of the user's parcels doesn't answer, so it shows what the
     * phone keeps).
     */
    @Test
    fun pushedTrackingNumbersShowInTheOpenList() {
        // An answer with code "0" and no data, so any parcel that shows must have come through the
        // pushes.
        LocalBoardServer.answer("/uic/v4/express/queryExpressInfoByUserId", """{"code":"0"}""")
        AccountStateManager.setLoggedInFlag(true)
        AccountStateManager.setLoginState(1)
        try {
            val list = Robolectric.buildActivity(ExpressListActivity::class.java).setup().get()
            // Each round answers listByTrackingNo with the parcel renamed for its vendor and then
            // pushes that vendor's number. The round waits for the vendor to show before the next
            // round changes the answer.
            for (vendor in listOf("YT", "ZT")) {
                LocalBoardServer.answer("/uic/v4/express/listByTrackingNo", parcel.replace("SF", vendor))
                val push = HonorPushDataMsg()
                // Writes the declared data field by reflection to give the message its JSON
                // payload: the expressPush source carrying the vendor's tracking number, for
                // example YT1234567890.
                HonorPushDataMsg::class.java.getDeclaredField("data").apply { isAccessible = true }.set(push,
                    """{"messageSource":"expressPush","expressMessage":{"businessType":"EXPRESS","content":{"trackingNo":"${vendor}1234567890"}}}""")
                // A fresh service instance is created for each push, and onMessageReceived is then
                // called on it.
                Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(push)
                val deadline = System.currentTimeMillis() + 20_000
                // Polls until the vendor's name shows or 20 s pass. The empty body is enough
                // because each check runs texts(), which already waits about 1.5 s.
                while (!texts(list.window.decorView).contains("$vendor Express") && System.currentTimeMillis() < deadline) Unit
            }
            val shown = texts(list.window.decorView)
            assertTrue(shown, shown.contains("YT Express YT1234567890") && shown.contains("ZT Express ZT1234567890"))
        } finally {
            AccountStateManager.setLoggedInFlag(false)
            AccountStateManager.setLoginState(0)
        }
    }

    /**
     * Each page's resume runs the account check (the intent with checkAccount 1), whose presenter
     * the manifest names; signed out or in, the page stays open where the check lets it.
     */
    @Test
    fun eachPageStaysOpenAfterItsAccountCheck() {
        // Six pages, each opened once while signed out and once while signed in.
        val pages = listOf(ExpressListActivity::class.java, ExpressSearchActivity::class.java, ExpressDetailActivity::class.java,
            BindPhoneActivity::class.java, ExpressSendActivity::class.java, MyPhoneActivity::class.java)
        for (loggedIn in listOf(false, true)) {
            AccountStateManager.setLoggedInFlag(loggedIn)
            AccountStateManager.setLoginState(if (loggedIn) 1 else 0)
            try {
                for (page in pages) {
                    val opened = Robolectric.buildActivity(page).setup().get()
                    // Called only for its wait, so the resume's account check and the work that
                    // follows it finish before isFinishing is read.
                    texts(opened.window.decorView)
                    assertFalse("$page, logged in: $loggedIn", opened.isFinishing)
                }
            } finally {
                AccountStateManager.setLoggedInFlag(false)
                AccountStateManager.setLoginState(0)
            }
        }
    }

    @Test
    fun theListShowsItsTrackingRowWhereTheAssistantTracksParcels() {
        // A fake assistant package whose application metadata sets expressTraceSupport to 1. The
        // test expects the list to show its tracking row once this package is installed.
        val assistant = android.content.pm.PackageInfo().apply {
            packageName = "com.hihonor.assistant"
            applicationInfo = android.content.pm.ApplicationInfo().apply {
                packageName = "com.hihonor.assistant"
                metaData = android.os.Bundle().apply { putInt("expressTraceSupport", 1) }
            }
        }
        // Installed before the list is built, so the package is already present when the page
        // first sets up.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(assistant)

        val list = Robolectric.buildActivity(ExpressListActivity::class.java).setup().get()

        assertTrue(texts(list.window.decorView), texts(list.window.decorView).contains("Parcel tracking is off"))
        // A positive height shows the row's icon was actually laid out, not just present in the
        // layout.
        assertTrue(list.findViewById<View>(R.id.iv_right).height > 0)
    }

    @Test
    fun aSearchedTrackingNumberShowsInTheListAndItsDetailPage() {
        LocalBoardServer.answer("/uic/v4/express/listByTrackingNo", parcel)
        val search = Robolectric.buildActivity(ExpressSearchActivity::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.et_search_input)

        input.setText("SF1234567890")
        // Acts as the keyboard's search key for the number typed into the field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        // The recorded request must carry the typed number; the !! fails the test if no request
        // arrived.
        assertTrue(LocalBoardServer.awaitRequest("listByTrackingNo")!!.contains("SF1234567890"))
        assertTrue(texts(search.window.decorView), texts(search.window.decorView).contains("SF Express"))
        search.findViewById<View>(R.id.cv_share_root).performClick()
        // The intent the click started. Building the detail page from it keeps that intent's
        // extras, as a real launch would.
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(ExpressDetailActivity::class.java.name, opened.component?.className)
        val detail = Robolectric.buildActivity(ExpressDetailActivity::class.java, opened).setup().get()
        // The detail page sends its own query for the number.
        assertNotNull(LocalBoardServer.awaitRequest("listByTrackingNo"))
        val shown = texts(detail.window.decorView)
        assertTrue(shown, shown.contains("SF Express SF1234567890") && shown.contains("Left the Shenzhen hub"))
    }

    @Test
    fun theSendPageListsEachServiceOnceAndMyPhoneTheServersNumber() {
        LocalBoardServer.answer("/sms/v1/fastService/getSingleRuleCode",
            """{"code":"1","success":true,"data":[{"serviceId":"s1","serviceName":"SF Send","brandName":"SF",""" +
                """"briefDesc":"Pickup at your door"},{"serviceId":"s2","serviceName":"JD Send","brandName":"JD","briefDesc":"Same day"}]}""")
        LocalBoardServer.answer("/uic/v1/express/dataSources", """{"code":"1","success":true,"data":{"dataSource":[{"name":"SF","cpBrand":"SF"}]}}""")

        val send = Robolectric.buildActivity(ExpressSendActivity::class.java).setup().get()
        assertNotNull(LocalBoardServer.awaitRequest("getSingleRuleCode"))
        val myPhone = Robolectric.buildActivity(MyPhoneActivity::class.java).setup().get()

        val services = texts(send.window.decorView)
        // Counts each name's occurrences by splitting the text on it. Text containing SF Send once
        // splits into 2 parts, giving 1; a duplicated row would split into 3 parts, give 2, and
        // fail.
        assertEquals(services, listOf(1, 1), listOf("SF Send", "JD Send").map { services.split(it).size - 1 })
        assertNotNull(LocalBoardServer.awaitRequest("queryByUserId"))
        val phones = texts(myPhone.window.decorView)
        assertTrue(phones, phones.contains("My phone numbers") && phones.contains("Add another number") && phones.contains("Data sources"))
        // The default answer from the @Before step lists one number, so the list holds exactly one
        // row.
        assertEquals(1, myPhone.findViewById<RecyclerView>(R.id.rv_my_phone_list).childCount)
    }

    @Test
    fun theBindPageAsksACodeForTheTypedNumber() {
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()

        bind.findViewById<EditText>(R.id.ed_bind_phone).setText("13812345678")
        bind.findViewById<View>(R.id.btn_get_verification).performClick()

        assertNotNull(LocalBoardServer.awaitRequest("verificationCode/send"))
    }

    @Test
    fun theBindButtonWithoutACodeSaysTheCodeIsWrong() {
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val button = bind.findViewById<View>(R.id.btn_verification_bind_phone)
        val catcher = bind.findViewById<View>(R.id.btn_verification_error)

        // With no code typed, the bind button is disabled and covered by the catcher. The catcher
        // is shown and spans at least the button's top to bottom, so a tap meant for the button
        // lands on the catcher.
        assertTrue(!button.isEnabled && catcher.isShown && catcher.top <= button.top && catcher.bottom >= button.bottom)
        catcher.performClick()
        assertEquals("Wrong verification code.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        bind.findViewById<EditText>(R.id.ed_verification).setText("123456")
        // Typing a code removes the catcher.
        assertEquals(View.GONE, catcher.visibility)
    }

    @Test
    fun aBindTheServerRefusesWithAShortCodeSaysTheServiceFailed() {
        // A refusal from the server, with code "0" and success false.
        LocalBoardServer.answer("/uic/v4/verificationCode/verifyAndBind", """{"code":"0","success":false}""")
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()

        bind.findViewById<EditText>(R.id.ed_bind_phone).setText("13812345678")
        bind.findViewById<EditText>(R.id.ed_verification).setText("123456")
        bind.findViewById<View>(R.id.btn_verification_bind_phone).performClick()

        assertNotNull(LocalBoardServer.awaitRequest("verifyAndBind"))
        // Called for its wait, so the toast that follows the refusal exists before it is read.
        texts(bind.window.decorView)
        assertEquals("Service error. Try again later.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theUnbindPagesButtonSaysUnbindAndAsksFirst() {
        // The page is opened with the number to unbind passed as the phoneNumber extra.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), UnbindPhoneActivity::class.java)
            .putExtra("phoneNumber", "13812345678")
        val unbind = Robolectric.buildActivity(UnbindPhoneActivity::class.java, intent).setup().get()
        val button = unbind.findViewById<android.widget.TextView>(R.id.btn_unbind)
        assertEquals("Unbind", button.text.toString())

        button.performClick()
        // The latest dialog is the confirmation that the click opened.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && StartExample.texts(dialog.window!!.decorView).contains("Unbind this number?"))
    }

    @Test
    fun theQuickBindPageShowsItsButtonLinkAndImage() {
        val quick = Robolectric.buildActivity(QuickBindPhoneActivity::class.java).setup().get()

        val shown = texts(quick.window.decorView)
        assertTrue(shown, shown.contains("Bind this number") && shown.contains("Bind another number"))
        // A positive height means the image was laid out.
        assertTrue(quick.findViewById<View>(R.id.iv_quick_bind_image).height > 0)
    }

    @Test
    fun theScanPageSizesItsFrame() {
        val scan = Robolectric.buildActivity(CaptureActivity::class.java).setup().get()
        // Idles the looper so layout passes run and the frame gets its size.
        shadowOf(Looper.getMainLooper()).idle()

        val frame = scan.findViewById<View>(R.id.scan_rect_layout)
        assertTrue(frame.width > 0)
        // The frame must be square: its width equals its height.
        assertEquals(frame.width, frame.height)
    }
}
