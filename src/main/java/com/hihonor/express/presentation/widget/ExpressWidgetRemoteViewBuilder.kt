package com.hihonor.express.presentation.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.model.WidgetExpressData
import com.hihonor.servicecore.utils.DeviceUtils

import unnamed.AppLogger
import unnamed.ExpressUtils
import unnamed.SyncMode

/**
 * Holds only constants, with no mutable state. Every method writes only into the RemoteViews it is
 * given, so the result depends only on the type, Context and WidgetExpressData passed to
 * buildRemoteView.
 */
object ExpressWidgetRemoteViewBuilder {
    /**
     * Used only by hidePhone, both as the minimum length (more than 7 characters after removing
     * spaces) and as the index where the kept tail of the number starts.
     */
    private const val NUM_MIN_COUNT = 7

    /**
     * Strings longer than this are cut to their last four characters by the tail-number helpers;
     * hidePhone also uses it as the length of the visible prefix.
     */
    private const val NUM_THREE = 3

    /**
     * Public values for the type argument of buildRemoteView. SMALL_CARD selects the
     * express_normal layout and BIG_CARD selects express_bigger; any other value makes
     * buildRemoteView return null.
     */
    const val SMALL_CARD = 1
    const val BIG_CARD = 2

    /**
     * Method name given to RemoteViews.setInt. This passes a string resource id to the target
     * view's setText(int) instead of a resolved string.
     */
    private const val SET_TEXT_METHED = "setText"
    private const val TAG = "ExpressBuilder"

    /**
     * Formats the express_tail_number resource with the vendor name and the tracking number
     * shortened to its last four characters. For example, "SF1234567890" becomes "7890". A
     * tracking number of four characters or fewer is used unchanged.
     */
    private fun buildExpressTailNum(
        expressInfo: CardListBeanItem,
        context: Context
    ): String {
        var last4Num = expressInfo.trackingNo
        // The elvis operator binds tighter than >, so this reads as (length ?: 0) > 3. A null
        // tracking number therefore counts as length 0 and stays null.
        if (last4Num?.length ?: 0 > NUM_THREE) {
            last4Num = last4Num?.substring(
                last4Num.length - 4, last4Num.length
            )
        }
        return String.format(
            context.resources.getString(
                com.hihonor.express.R.string
                    .express_tail_number
            ),
            expressInfo.vendorName,
            last4Num
        )
    }

    /**
     * Same tail-number text as buildExpressTailNum, but uses the express_phone_tail_number
     * resource and adds the last four characters of the parcel's own phoneNo as a third argument.
     * It is chosen only when phoneStatus is at least 2 and phoneNo is non-empty.
     */
    private fun buildExpressTailNumAndPhoneNum(
        expressInfo: CardListBeanItem,
        context: Context
    ): String {
        AppLogger.log("buildExpressTailNumAndPhoneNum start")
        var last4Num = expressInfo.trackingNo
        if (last4Num?.length ?: 0 > NUM_THREE) {
            last4Num = last4Num?.substring(
                last4Num.length - 4, last4Num.length
            )
        }
        getPhoneLastFourNum(expressInfo)
        // Here a null tracking number is replaced by an empty string before formatting, and the
        // phone part always comes back as a non-null string from getPhoneLastFourNum.
        return String.format(
            context.resources.getString(
                com.hihonor.express.R.string
                    .express_phone_tail_number
            ),
            expressInfo.vendorName, last4Num ?: "",
            getPhoneLastFourNum(expressInfo)
        )
    }

    private fun changeDeepLinkUrl(
        deepLinkUrl: String,
        clickArea: String,
        expressStatus: String,
        hasPredictBtn: Boolean
    ): Uri {
        return Uri.parse(deepLinkUrl).buildUpon()
            .appendQueryParameter("click_area", clickArea)
            .appendQueryParameter(
                "express_status",
                expressStatus
            )
            .appendQueryParameter(
                "has_predict_time",
                if (hasPredictBtn) {
                    "1"
                } else {
                    "0"
                }
            )
            .appendQueryParameter("isClickFromCard", "isClickFromCard")
            .build()
    }

    /**
     * Called only on tablets from the small card. It sets the text size of the status view to 14
     * in unit 1, which is TypedValue.COMPLEX_UNIT_DIP. It chooses between kd_status_agent and
     * kd_status with the same AGENT/PUTIN test as setRemoteViewPublicExpressData, so it resizes
     * whichever one was made visible. It needs at least one item in expressInfoList.
     */
    private fun changeExpressStatusSize(
        data: WidgetExpressData,
        views: RemoteViews
    ) {
        val expressInfo = data.expressInfoList[0]
        if (expressInfo.state == "AGENT" || expressInfo.state == "PUTIN") {
            views.setTextViewTextSize(
                com.hihonor.express.R.id.kd_status_agent,
                1, 14.0f
            )
        } else {
            views.setTextViewTextSize(
                com.hihonor.express.R.id.kd_status,
                1, 14.0f
            )
        }
    }

    /**
     * Inflates the layout that matches the card type and immediately sets panel visibility and
     * click intents for it. An unknown type yields null, and buildRemoteView then skips filling in
     * the data.
     */
    private fun createRemoteView(
        type: Int,
        context: Context,
        data: WidgetExpressData
    ): RemoteViews? {
        var responseViews: RemoteViews?
        when (type) {
            SMALL_CARD -> {
                responseViews =
                    RemoteViews(
                        context.packageName,
                        com.hihonor.express.R.layout.express_normal
                    )
                setSmallCardViewsClickEvent(
                    responseViews, data, context
                )
            }
            BIG_CARD -> {
                responseViews =
                    RemoteViews(
                        context.packageName,
                        com.hihonor.express.R.layout.express_bigger
                    )
                setBigCardViewsClickEvent(
                    responseViews, data, context
                )
            }
            else -> {
                responseViews = null
            }
        }
        return responseViews
    }

    /**
     * Takes the last four characters of the parcel's phoneNo when it is longer than three
     * characters, keeps shorter values unchanged, and returns an empty string for null.
     */
    private fun getPhoneLastFourNum(expressInfo: CardListBeanItem): String {
        AppLogger.log("getPhoneLastFourNum start")
        var last4Num = expressInfo.phoneNo
        if (last4Num?.length ?: 0 > NUM_THREE) {
            last4Num = last4Num?.substring(
                last4Num.length - 4, last4Num.length
            )
        }
        return last4Num ?: ""
    }

    /**
     * Decides whether the predict-time button is shown and what has_predict_time reports. Both
     * conditions must hold. First, hasPredictTime of the first orderInfo entry must parse as true;
     * parseBoolean ignores case and treats null or a missing entry as false. Second, the parcel
     * state must be TRANSPORT or ACCEPT.
     */
    private fun hasPredictBtn(data: CardListBeanItem): Boolean {
        return java.lang.Boolean.parseBoolean(data.additionalInfoObj?.orderInfo?.getOrNull(0)?.hasPredictTime) &&
                (data.state == "TRANSPORT" || data.state == "ACCEPT")
    }

    /**
     * Fills in the text and images of the panel that createRemoteView chose. Visibility and click
     * handlers are already set at this point; this step only writes content into the views.
     */
    private fun initRemoteViewData(
        views: RemoteViews,
        data: WidgetExpressData,
        type: Int,
        context: Context
    ) {
        AppLogger.log("initRemoteViewData type is " + type + " phoneStatus " + data.phoneStatus + " size " + data.expressInfoList.size)
        when (type) {
            SMALL_CARD -> {
                // With phoneStatus 0 and a known phone number, only the masked account number is
                // written. Otherwise, parcel content is written only when the list is non-empty.
                // An empty list leaves the no-data panel with its layout text.
                if (data.phoneStatus == 0 && data.phoneNumber.isNotEmpty()) {
                    setNoBindSmallCardPhoneNumber(data, views)
                } else if (data.expressInfoList.isNotEmpty()) {
                    setSmallRemoteViewExpressData(data, views, context)
                }
            }
            BIG_CARD -> {
                if (data.phoneStatus == 0 && data.phoneNumber.isNotEmpty()) {
                    setNoBindBigCardPhoneNumber(data, views, context)
                } else if (data.expressInfoList.size == 1) {
                    setBigRemoteViewExpressOneData(data, views, context)
                } else if (data.expressInfoList.size >= 2) {
                    setBigRemoteViewExpressMoreData(data, views, context)
                }
            }
            else -> {}
        }
    }

    /**
     * Blocks the calling thread until Glide delivers the large vendor image or fails. A missing
     * image object, size entry or URL skips the network entirely and returns null.
     */
    private fun loadVendorImage(expressInfo: CardListBeanItem, context: Context): Bitmap? {
        if (expressInfo.vendorImageUrl != null && expressInfo.vendorImageUrl?.large != null &&
            expressInfo.vendorImageUrl?.large?.url != null
        ) {
            try {
                // submit().get() waits for the request, and timeout(2000) caps Glide's network
                // wait at 2000 ms. If the URL fails to load, the error drawable is delivered
                // instead, so a bitmap of the default logo can come back on that path.
                val response = Glide.with(context)
                    .load(expressInfo.vendorImageUrl?.large?.url)
                    .error(com.hihonor.express.R.drawable.ic_default_vendor_logo)
                    .timeout(2000)
                    .submit().get()
                return response.toBitmap()
            } catch (e: Exception) {
                AppLogger.log("loadVendorImage Exception")
                return null
            }
        }
        AppLogger.log("loadVendorImage null")
        return null
    }

    /**
     * The order of the when branches matters. The two login checks come first, so the list size is
     * examined only when phoneStatus is positive. The else branch is therefore reached only with
     * two or more parcels, which is what setMoreDataBigCardClickEvent needs for its index 1.
     */
    private fun setBigCardViewsClickEvent(
        views: RemoteViews,
        data: WidgetExpressData,
        context: Context
    ) {
        Log.d(TAG, "setBigCardViewsClickEvent")
        when {
            // 应该为未登录
            data.phoneStatus <= 0 && data.phoneNumber.isEmpty() -> { // 应该为未登录
                setNoLoginBigCardClickEvent(views, context)
            }
            data.phoneStatus <= 0 && data.phoneNumber.isNotEmpty() -> { // 表明未绑定
                setNoBindBigCardClickEvent(views, context, data)
            }
            data.expressInfoList.isEmpty() -> { // 表明为无数据
                setNoDataBigCardClickEvent(views, context)
            }
            data.expressInfoList.size == 1 -> { // 表明为有一条数据
                setOneDataBigCardClickEvent(views, data, context)
            }
            else -> { // 表明有>=2条数据
                setMoreDataBigCardClickEvent(views, data, context)
            }
        }
    }

    /**
     * Fills both rows of the big card in this order: agent count, first parcel, then second
     * parcel. It relies on expressInfoList holding at least two entries.
     */
    private fun setBigRemoteViewExpressMoreData(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        AppLogger.log("setBigRemoteViewExpressMoreData")
        setExpressAgentCount(data, views, context)
        setFirstExpressData(data, views, context)
        setSecondExpressData(data, views, context)
        AppLogger.log("setBigRemoteViewExpressMoreData end")
    }

    /**
     * Writes the shared status, agent-count, operate-record and logo content for the first parcel,
     * then chooses which tail-number text goes into kd_tail_num.
     */
    private fun setBigRemoteViewExpressOneData(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        AppLogger.log("setBigRemoteViewExpressOneData start")
        setRemoteViewPublicExpressData(data, views, context)
        val expressInfo = data.expressInfoList[0]
        // The phone digits are included only when phoneStatus is at least 2 and this parcel has
        // its own phoneNo. Otherwise only the vendor and tracking tail are shown.
        if (data.phoneStatus >= 2 &&
            !expressInfo.phoneNo.isNullOrEmpty()
        ) {
            views.setTextViewText(
                com.hihonor.express.R.id.kd_tail_num,
                buildExpressTailNumAndPhoneNum(expressInfo, context)
            )
        } else {
            views.setTextViewText(
                com.hihonor.express.R.id.kd_tail_num,
                buildExpressTailNum(expressInfo, context)
            )
        }
    }

    /**
     * Shows the existing-data panel of the small card and hides every other panel explicitly. The
     * result therefore does not depend on the layout's default visibility. It requires at least
     * one parcel in the list.
     */
    private fun setExistDataSmallCardClickEvent(
        views: RemoteViews,
        context: Context,
        data: WidgetExpressData
    ) {
        Log.d(TAG, "setExistDataSmallCardClickEvent")
        setViewVisible(
            views,
            com.hihonor.express.R.id.express_normal_exist_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.exist_data_chahua
        )
        setViewGone(
            views, com.hihonor.express.R.id.express_normal_no_login_ll,
            com.hihonor.express.R.id.express_normal_no_data_ll,
            com.hihonor.express.R.id.no_data_chahua,
            com.hihonor.express.R.id.express_normal_no_bind_ll
        )
        // Sent as the express_status parameter of the logo link: "0" when agentCount is zero,
        // otherwise "1". The same test decides whether express_name_tv is shown.
        var isAgent = ""
        if (data.agentCount == 0) {
            isAgent = "0"
            setViewVisible(
                views,
                com.hihonor.express.R.id.express_name_tv
            )
        } else {
            isAgent = "1"
            setViewGone(
                views,
                com.hihonor.express.R.id.express_name_tv
            )
        }
        val expressInfo = data.expressInfoList[0]
        val hasPredictBtn = hasPredictBtn(expressInfo)
        // The logo area opens the main page with click_area "0". The data panel and the check
        // button open the first parcel's detail page with click areas "2" and "7".
        setRemoteViewDeepLinkClick(
            views,
            "express://com.hihonor.hiboard/main",
            context,
            com.hihonor.express.R.id.logo_rl,
            "0",
            isAgent, hasPredictBtn
        )
        setExpressDetailClickEvent(
            expressInfo, views, context, com.hihonor.express.R.id.express_normal_exist_data_ll, "2",
            hasPredictBtn
        )
        setExpressDetailClickEvent(
            expressInfo, views, context, com.hihonor.express.R.id.check_delivery_bt, "7",
            hasPredictBtn
        )
    }

    /**
     * Writes the agent count, or an empty string when agentCount is 0 or phoneStatus is not
     * positive. Counts above 99 are shown as the express_max_limit string. For example, 150 gives
     * the limit text, while 5 gives "5", each placed into the plural form chosen by the real
     * count.
     */
    private fun setExpressAgentCount(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        if (data.agentCount == 0 || data.phoneStatus <= 0) {
            views.setTextViewText(com.hihonor.express.R.id.agent_count, "")
            return
        }
        val limit: String
        // The plural form below is still chosen by the real agentCount, so only the displayed
        // number is capped.
        if (data.agentCount > 99) {
            limit = context.getString(com.hihonor.express.R.string.express_max_limit)
        } else {
            limit = data.agentCount.toString()
        }
        views.setTextViewText(
            com.hihonor.express.R.id.agent_count,
            context.resources.getQuantityString(
                com.hihonor.express.R.plurals.express_agent_wait, data.agentCount,
                limit
            )
        )
    }

    /**
     * Links a view to the detail page of one parcel. The URL is built locally from the tracking
     * number, and expressStatus is always "1" for these links.
     */
    private fun setExpressDetailClickEvent(
        expressInfo: CardListBeanItem,
        views: RemoteViews,
        context: Context,
        widgetId: Int,
        clickArea: String,
        hasPredictBtn: Boolean = false
    ) {
        AppLogger.log("cpLink is null jump to owner view")
        // trackingNo is inserted without encoding. A null value appears as the literal text null
        // because of Kotlin string templates.
        val deepLinkUrl: String = "express://com.hihonor.hiboard/detail" +
                "?trackingNo=${expressInfo.trackingNo}"
        setRemoteViewDeepLinkClick(
            views, deepLinkUrl, context, widgetId, clickArea, "1", hasPredictBtn
        )
    }

    /**
     * Fills the first row of the big multi-parcel card: tail number, status label, predict button,
     * send marker, latest operate record and vendor logo. It does the same work as
     * setSecondExpressData, but on the _one views and list index 0.
     */
    private fun setFirstExpressData(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        AppLogger.log("setFirstExpressData")
        val expressInfo = data.expressInfoList[0]
        if (data.phoneStatus >= 2 &&
            !expressInfo.phoneNo.isNullOrEmpty()
        ) {
            views.setTextViewText(
                com.hihonor.express.R.id.kd_tail_num_one,
                buildExpressTailNumAndPhoneNum(expressInfo, context)
            )
        } else {
            views.setTextViewText(
                com.hihonor.express.R.id.kd_tail_num_one,
                buildExpressTailNum(expressInfo, context)
            )
        }
        // AGENT and PUTIN use a separate status view from other states. Exactly one of the pair is
        // made visible and receives the label.
        if (expressInfo.state == "AGENT" || expressInfo.state == "PUTIN") {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_status_one_agent
            )
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_status_one
            )
            // The state is looked up in ExpressUtils' state-to-string map. A state with no entry
            // leaves the view's existing text as it is.
            val stateStringId = ExpressUtils.getStateStringIds()[expressInfo.state]
            if (stateStringId != null) {
                views.setInt(
                    com.hihonor.express.R.id.kd_status_one_agent,
                    SET_TEXT_METHED, stateStringId
                )
            }
        } else {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_status_one
            )
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_status_one_agent
            )
            val stateStringId = ExpressUtils.getStateStringIds()[expressInfo.state]
            if (stateStringId != null) {
                views.setInt(
                    com.hihonor.express.R.id.kd_status_one,
                    SET_TEXT_METHED, stateStringId
                )
            }
        }
        // Visibility follows hasPredictBtn. setMoreDataBigCardClickEvent applies the same test to
        // decide the has_predict_time value of this button's link.
        if (hasPredictBtn(expressInfo)) {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_tail_button_one
            )
        } else {
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_tail_button_one
            )
        }
        showOrHideSendLogoByState(
            views, expressInfo,
            com.hihonor.express.R.id.send_status_one
        )
        // Formats the express_info resource with the operate time, converted from UTC to local
        // time by ExpressUtils, and with the operate message.
        views.setTextViewText(
            com.hihonor.express.R.id.kd_operate_record_one,
            String.format(
                context.resources.getString(
                    com.hihonor.express.R.string
                        .express_info
                ),
                ExpressUtils.formatUtcToLocal(expressInfo.operateTime),
                expressInfo.operateMessage
            )
        )
        setVendorLogo(views, com.hihonor.express.R.id.kd_logo_one, expressInfo, context)
        AppLogger.log("setFirstExpressData end")
    }

    /**
     * Needs two or more parcels, because it reads indexes 0 and 1. Each row and each row's button
     * links to its own parcel's detail page with click areas "2" or "3" for the row and "7" for
     * the button.
     */
    private fun setMoreDataBigCardClickEvent(
        views: RemoteViews,
        data: WidgetExpressData,
        context: Context
    ) {
        Log.d(TAG, "setMoreDataBigCardClickEvent")
        val firstExpressInfo = data.expressInfoList[0]
        val secondExpressInfo = data.expressInfoList[1]
        val hasPredictTimeFirst = hasPredictBtn(firstExpressInfo)
        val hasPredictTimeSecond = hasPredictBtn(secondExpressInfo)
        setViewVisible(
            views,
            com.hihonor.express.R.id.express_bigger_more_data_ll,
            com.hihonor.express.R.id.agent_count
        )
        setViewGone(
            views,
            com.hihonor.express.R.id.express_bigger_no_login_ll,
            com.hihonor.express.R.id.express_bigger_no_data_ll,
            com.hihonor.express.R.id.express_bigger_one_data_ll,
            com.hihonor.express.R.id.express_bigger_no_bind_ll
        )
        // The title row reports has_predict_time as 1 when either of the first two parcels has a
        // predict button.
        setRemoteViewDeepLinkClick(
            views,
            "express://com.hihonor.hiboard/main",
            context,
            com.hihonor.express.R.id.login_title_rl,
            "0",
            "1",
            hasPredictTimeFirst || hasPredictTimeSecond
        )
        setExpressDetailClickEvent(
            firstExpressInfo, views, context, com.hihonor.express.R.id.first_data_rl, "2",
            hasPredictTimeFirst
        )
        setExpressDetailClickEvent(
            firstExpressInfo, views, context, com.hihonor.express.R.id.kd_tail_button_one, "7",
            hasPredictTimeFirst
        )
        setExpressDetailClickEvent(
            secondExpressInfo, views, context, com.hihonor.express.R.id.second_data_rl, "3",
            hasPredictTimeSecond
        )
        setExpressDetailClickEvent(
            secondExpressInfo, views, context, com.hihonor.express.R.id.kd_tail_button_two, "7",
            hasPredictTimeSecond
        )
    }

    /**
     * The not-bound big card: the user has a phone number but phoneStatus is not positive. The
     * whole card, the title, the bind button and the syncing indicator all open the same sync link
     * with click_area "8".
     */
    private fun setNoBindBigCardClickEvent(
        views: RemoteViews,
        context: Context,
        data: WidgetExpressData
    ) {
        Log.d(TAG, "setNoBindBigCardClickEvent")
        setViewVisible(views, com.hihonor.express.R.id.express_bigger_no_bind_ll)
        setViewGone(
            views, com.hihonor.express.R.id.express_bigger_no_data_ll,
            com.hihonor.express.R.id.express_bigger_one_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.express_bigger_more_data_ll,
            com.hihonor.express.R.id.express_bigger_no_login_ll
        )
        // Only the last four characters of the account phone number go into the sync link.
        val phoneNo = getPhoneLastFourNum(data.phoneNumber)
        val boundPhoneDeepLinkUrl = "express://com.hihonor.hiboard/sync" +
                "?phoneNo=$phoneNo"
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.express_bigger_rl, "8", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.login_title_rl, "8", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.bind_button_tv, "8", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.express_syncing, "8", "0"
        )

        // Runs after the click handlers are attached, so whichever of the bind button or syncing
        // indicator ends up visible already has its link.
        showOrHideSync(views, data)
    }

    /**
     * Writes the masked account number into the express_no_bind_big_title template. If the number
     * has seven or fewer characters, hidePhone gives an empty string, and that empty string is
     * what gets inserted.
     */
    private fun setNoBindBigCardPhoneNumber(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        views.setTextViewText(
            com.hihonor.express.R.id.big_account_phone, String.format(
                context.resources.getString(
                    com.hihonor.express.R.string.express_no_bind_big_title
                ), hidePhone(data.phoneNumber)
            )
        )
    }

    /**
     * The small-card counterpart of setNoBindBigCardClickEvent. It shows the no-bind panel with
     * the card name and no-data illustration and points the logo, panel, bind button and syncing
     * indicator at the same sync link.
     */
    private fun setNoBindSmallCardClickEvent(
        views: RemoteViews,
        context: Context,
        data: WidgetExpressData
    ) {
        Log.d(TAG, "setNoBindSmallCardClickEvent")
        setViewVisible(
            views,
            com.hihonor.express.R.id.express_normal_no_bind_ll,
            com.hihonor.express.R.id.express_name_tv,
            com.hihonor.express.R.id.no_data_chahua
        )
        setViewGone(
            views, com.hihonor.express.R.id.express_normal_no_data_ll,
            com.hihonor.express.R.id.express_normal_exist_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.exist_data_chahua,
            com.hihonor.express.R.id.express_normal_no_login_ll
        )
        val phoneNo = getPhoneLastFourNum(data.phoneNumber)
        val boundPhoneDeepLinkUrl = "express://com.hihonor.hiboard/sync" +
                "?phoneNo=$phoneNo"
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.logo_rl, "8", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context,
            com.hihonor.express.R.id.express_normal_no_bind_ll, "8", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.bind_button_tv, "8", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            boundPhoneDeepLinkUrl, context, com.hihonor.express.R.id.express_syncing, "8", "0"
        )

        showOrHideSync(views, data)
    }

    /**
     * The logged-in, no-parcel big card. Most areas open the main page with different click_area
     * values; the send button is the only one that opens the send page.
     */
    private fun setNoDataBigCardClickEvent(views: RemoteViews, context: Context) {
        Log.d(TAG, "setNoDataBigCardClickEvent")
        setViewVisible(views, com.hihonor.express.R.id.express_bigger_no_data_ll)
        setViewGone(
            views, com.hihonor.express.R.id.express_bigger_no_login_ll,
            com.hihonor.express.R.id.express_bigger_one_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.express_bigger_more_data_ll,
            com.hihonor.express.R.id.express_bigger_no_bind_ll
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main",
            context, com.hihonor.express.R.id.express_bigger_rl, "1", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main",
            context, com.hihonor.express.R.id.login_title_rl, "0", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main",
            context, com.hihonor.express.R.id.no_logistics, "1", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main",
            context, com.hihonor.express.R.id.search_delivery, "4", "0"
        )
        // Only the send button targets the send page; every other link on this panel goes to main.
        setRemoteViewDeepLinkClick(
            views,
            "express://com.hihonor.hiboard/send",
            context, com.hihonor.express.R.id.send_delivery, "5", "0"
        )
    }

    /**
     * Small no-data card: the logo and search button open main with click areas "0" and "4", and
     * the send button opens the send page with "5".
     */
    private fun setNoDataSmallCardClickEvent(views: RemoteViews, context: Context) {
        Log.d(TAG, "setNoDataSmallCardClickEvent")
        setViewVisible(
            views,
            com.hihonor.express.R.id.express_normal_no_data_ll,
            com.hihonor.express.R.id.express_name_tv,
            com.hihonor.express.R.id.no_data_chahua
        )
        setViewGone(
            views, com.hihonor.express.R.id.express_normal_no_login_ll,
            com.hihonor.express.R.id.express_normal_exist_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.exist_data_chahua,
            com.hihonor.express.R.id.express_normal_no_bind_ll
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main",
            context, com.hihonor.express.R.id.logo_rl, "0", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main",
            context, com.hihonor.express.R.id.search_delivery, "4", "0"
        )
        setRemoteViewDeepLinkClick(
            views,
            "express://com.hihonor.hiboard/send",
            context, com.hihonor.express.R.id.send_delivery, "5", "0"
        )
    }

    /**
     * Not-logged-in big card: every clickable area opens the bind page. Links to the bind page are
     * the only ones created without FLAG_ACTIVITY_CLEAR_TASK.
     */
    private fun setNoLoginBigCardClickEvent(views: RemoteViews, context: Context) {
        Log.d(TAG, "setNoLoginBigCardClickEvent")
        setViewVisible(views, com.hihonor.express.R.id.express_bigger_no_login_ll)
        setViewGone(
            views, com.hihonor.express.R.id.express_bigger_no_data_ll,
            com.hihonor.express.R.id.express_bigger_one_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.express_bigger_more_data_ll,
            com.hihonor.express.R.id.express_bigger_no_bind_ll
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/bind",
            context, com.hihonor.express.R.id.express_bigger_rl, "6", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/bind",
            context, com.hihonor.express.R.id.login_title_rl, "0", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/bind",
            context, com.hihonor.express.R.id.bind_delivery_button, "6", "0"
        )
    }

    /**
     * Small-card counterpart of setNoLoginBigCardClickEvent, with the logo, panel and bind button
     * all linked to the bind page.
     */
    private fun setNoLoginSmallCardClickEvent(views: RemoteViews, context: Context) {
        Log.d(TAG, "setNoLoginSmallCardClickEvent")
        setViewVisible(
            views,
            com.hihonor.express.R.id.express_normal_no_login_ll,
            com.hihonor.express.R.id.express_name_tv,
            com.hihonor.express.R.id.no_data_chahua
        )
        setViewGone(
            views, com.hihonor.express.R.id.express_normal_no_data_ll,
            com.hihonor.express.R.id.express_normal_exist_data_ll,
            com.hihonor.express.R.id.agent_count,
            com.hihonor.express.R.id.exist_data_chahua,
            com.hihonor.express.R.id.express_normal_no_bind_ll
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/bind",
            context, com.hihonor.express.R.id.logo_rl, "0", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/bind",
            context, com.hihonor.express.R.id.express_normal_no_login_ll, "6", "0"
        )
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/bind",
            context, com.hihonor.express.R.id.bind_delivery_button, "6", "0"
        )
    }

    /**
     * Single-parcel big card: the title opens main with express_status "1", and the panel and
     * check button open the parcel's detail page. agent_count stays visible, and
     * setExpressAgentCount fills it or blanks it.
     */
    private fun setOneDataBigCardClickEvent(
        views: RemoteViews,
        data: WidgetExpressData,
        context: Context
    ) {
        Log.d(TAG, "setOneDataBigCardClickEvent")
        setViewVisible(
            views, com.hihonor.express.R.id.express_bigger_one_data_ll,
            com.hihonor.express.R.id.agent_count
        )
        setViewGone(
            views, com.hihonor.express.R.id.express_bigger_no_login_ll,
            com.hihonor.express.R.id.express_bigger_no_data_ll,
            com.hihonor.express.R.id.express_bigger_more_data_ll,
            com.hihonor.express.R.id.express_bigger_no_bind_ll
        )
        val expressInfo = data.expressInfoList[0]
        val hasPredictBtn = hasPredictBtn(expressInfo)
        setRemoteViewDeepLinkClick(
            views, "express://com.hihonor.hiboard/main", context,
            com.hihonor.express.R.id.login_title_rl, "0", "1", hasPredictBtn
        )
        setExpressDetailClickEvent(
            expressInfo, views, context, com.hihonor.express.R.id.express_bigger_one_data_ll, "2",
            hasPredictBtn
        )
        setExpressDetailClickEvent(
            expressInfo, views, context, com.hihonor.express.R.id.check_delivery_bt, "7",
            hasPredictBtn
        )
    }

    /**
     * views点击事件
     *
     * @param views             RemoteViews对象
     * @param deepLinkUrl       跳转的页面
     * @param context           上下文
     * @param widgetId          控件id对应的资源id
     * @param clickArea         上报参数
     * @param expressCount      运单数量
     */
    private fun setRemoteViewDeepLinkClick(
        views: RemoteViews,
        deepLinkUrl: String,
        context: Context,
        widgetId: Int,
        clickArea: String,
        expressCount: String,
        hasPredictBtn: Boolean = false
    ) {
        // Fills in the app's own package name, so these intents resolve only inside this app.
        setRemoteViewDeepLinkClick(views, deepLinkUrl, context, widgetId, context.packageName, clickArea, expressCount, hasPredictBtn)
    }

    /**
     * The isAgent value is written into the URI as express_status.
     */
    private fun setRemoteViewDeepLinkClick(
        views: RemoteViews,
        deepLinkUrl: String,
        context: Context,
        widgetId: Int,
        launchPackageName: String?,
        clickArea: String,
        isAgent: String,
        hasPredictBtn: Boolean = false
    ) {
        val intent =
            Intent(Intent.ACTION_VIEW, changeDeepLinkUrl(deepLinkUrl, clickArea, isAgent, hasPredictBtn))
        // A null or empty package leaves the intent implicit, so any activity that handles the URI
        // could receive it.
        if (!launchPackageName.isNullOrEmpty()) {
            intent.`package` = launchPackageName
        }
        // Every link except the bind page clears the task it starts in; the bind link keeps the
        // existing task.
        if ("express://com.hihonor.hiboard/bind" != deepLinkUrl) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // Every link uses request code 0. Links stay distinct only because their URIs differ:
        // PendingIntent matching compares action, data and package but not launch flags. Reusing
        // an identical URI for another view returns the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(widgetId, pendingIntent)
    }

    /**
     * Fills the parts shared by the small card and the single-parcel big card from the first
     * parcel: status label, agent count, predict button, operate record, send marker and vendor
     * logo. The caller must ensure the list is non-empty.
     */
    private fun setRemoteViewPublicExpressData(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        val expressInfo = data.expressInfoList[0]
        if (expressInfo.state == "AGENT" || expressInfo.state == "PUTIN") {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_status_agent
            )
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_status
            )
            val stateStringId = ExpressUtils.getStateStringIds()[expressInfo.state]
            if (stateStringId != null) {
                views.setInt(
                    com.hihonor.express.R.id.kd_status_agent,
                    SET_TEXT_METHED, stateStringId
                )
            }
        } else {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_status
            )
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_status_agent
            )
            val stateStringId = ExpressUtils.getStateStringIds()[expressInfo.state]
            if (stateStringId != null) {
                views.setInt(
                    com.hihonor.express.R.id.kd_status,
                    SET_TEXT_METHED, stateStringId
                )
            }
        }
        // Runs here for both sizes. On the small card this fills agent_count, which
        // setExistDataSmallCardClickEvent made visible.
        setExpressAgentCount(data, views, context)
        if (hasPredictBtn(expressInfo)) {
            setViewVisible(
                views,
                com.hihonor.express.R.id.check_delivery_bt
            )
        } else {
            setViewGone(
                views,
                com.hihonor.express.R.id.check_delivery_bt
            )
        }
        views.setTextViewText(
            com.hihonor.express.R.id.kd_operate_record,
            String.format(
                context.resources.getString(
                    com.hihonor.express.R.string
                        .express_info
                ),
                ExpressUtils.formatUtcToLocal(expressInfo.operateTime),
                expressInfo.operateMessage
            )
        )
        // The vendor logo is loaded last, so this call can block on the network for up to the
        // Glide timeout.
        showOrHideSendLogoByState(views, expressInfo, com.hihonor.express.R.id.send_status)
        setVendorLogo(views, com.hihonor.express.R.id.kd_logo, expressInfo, context)
    }

    /**
     * Second-row counterpart of setFirstExpressData: the same rules, applied to the _two views.
     */
    private fun setSecondExpressData(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        AppLogger.log("setSecondExpressData start")
        // Index 1 requires at least two parcels. Only setBigRemoteViewExpressMoreData calls this,
        // and it is reached only when the list holds two or more.
        val expressInfo = data.expressInfoList[1]
        if (data.phoneStatus >= 2 &&
            !expressInfo.phoneNo.isNullOrEmpty()
        ) {
            views.setTextViewText(
                com.hihonor.express.R.id.kd_tail_num_two,
                buildExpressTailNumAndPhoneNum(expressInfo, context)
            )
        } else {
            views.setTextViewText(
                com.hihonor.express.R.id.kd_tail_num_two,
                buildExpressTailNum(expressInfo, context)
            )
        }
        if (hasPredictBtn(expressInfo)) {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_tail_button_two
            )
        } else {
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_tail_button_two
            )
        }
        if (expressInfo.state == "AGENT" || expressInfo.state == "PUTIN") {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_status_two_agent
            )
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_status_two
            )
            val stateStringId = ExpressUtils.getStateStringIds()[expressInfo.state]
            if (stateStringId != null) {
                views.setInt(
                    com.hihonor.express.R.id.kd_status_two_agent,
                    SET_TEXT_METHED, stateStringId
                )
            }
        } else {
            setViewVisible(
                views,
                com.hihonor.express.R.id.kd_status_two
            )
            setViewGone(
                views,
                com.hihonor.express.R.id.kd_status_two_agent
            )
            val stateStringId = ExpressUtils.getStateStringIds()[expressInfo.state]
            if (stateStringId != null) {
                views.setInt(
                    com.hihonor.express.R.id.kd_status_two,
                    SET_TEXT_METHED, stateStringId
                )
            }
        }
        showOrHideSendLogoByState(views, expressInfo, com.hihonor.express.R.id.send_status_two)
        views.setTextViewText(
            com.hihonor.express.R.id.kd_operate_record_two,
            String.format(
                context.resources.getString(
                    com.hihonor.express.R.string
                        .express_info
                ),
                ExpressUtils.formatUtcToLocal(expressInfo.operateTime),
                expressInfo.operateMessage
            )
        )
        setVendorLogo(views, com.hihonor.express.R.id.kd_logo_two, expressInfo, context)
        AppLogger.log("setSecondExpressData end")
    }

    /**
     * Its first two branches test phoneStatus <= 0, so a logged-in user is identified by a
     * positive phoneStatus. After those checks, the small card only tells an empty list apart from
     * a non-empty one.
     */
    private fun setSmallCardViewsClickEvent(
        views: RemoteViews,
        data: WidgetExpressData,
        context: Context
    ) {
        Log.d(TAG, "setSmallCardViewsClickEvent")
        when {
            // 表明没登录
            data.phoneStatus <= 0 && data.phoneNumber.isEmpty() -> { // 表明没登录
                setNoLoginSmallCardClickEvent(views, context)
            }
            data.phoneStatus <= 0 && data.phoneNumber.isNotEmpty() -> { // 表明未绑定
                setNoBindSmallCardClickEvent(views, context, data)
            }
            data.expressInfoList.isEmpty() -> { // 表明已登录无数据
                setNoDataSmallCardClickEvent(views, context)
            }
            else -> { // 表明已登录有数据
                setExistDataSmallCardClickEvent(views, context, data)
            }
        }
    }

    /**
     * The small card shows only the first parcel. Unlike the big card, its tail text never
     * includes phone digits.
     */
    private fun setSmallRemoteViewExpressData(
        data: WidgetExpressData,
        views: RemoteViews,
        context: Context
    ) {
        val expressInfo = data.expressInfoList[0]
        setRemoteViewPublicExpressData(data, views, context)
        // The status label is enlarged only when DeviceUtils reports a tablet.
        if (DeviceUtils.isTablet()) {
            AppLogger.log("setSmallRemoteViewExpressData isTablet")
            changeExpressStatusSize(data, views)
        }
        views.setTextViewText(
            com.hihonor.express.R.id.kd_tail_num,
            buildExpressTailNum(expressInfo, context)
        )
    }

    /**
     * Sets the vendor logo on the given image view. A loaded bitmap replaces the image; any null
     * result, whatever the cause, falls back to ic_default_vendor_logo.
     */
    private fun setVendorLogo(
        views: RemoteViews,
        widgetId: Int,
        expressInfo: CardListBeanItem,
        context: Context
    ) {
        AppLogger.log("setVendorLogo start")
        val bitmap = loadVendorImage(expressInfo, context)
        if (bitmap == null) {
            views.setImageViewResource(widgetId, com.hihonor.express.R.drawable.ic_default_vendor_logo)
        } else {
            views.setImageViewBitmap(widgetId, bitmap)
        }
        AppLogger.log("setVendorLogo end")
    }

    /**
     * Applies GONE to each id in order; an empty id list does nothing.
     */
    private fun setViewGone(views: RemoteViews, vararg ids: Int) {
        for (id in ids) {
            views.setViewVisibility(id, View.GONE)
        }
    }

    /**
     * Applies VISIBLE to each id in order.
     */
    private fun setViewVisible(views: RemoteViews, vararg ids: Int) {
        for (id in ids) {
            views.setViewVisibility(id, View.VISIBLE)
        }
    }

    /**
     * Shows the send marker only when isSendExpress is exactly true; null and false both hide it.
     */
    private fun showOrHideSendLogoByState(
        views: RemoteViews,
        expressInfo: CardListBeanItem,
        imageViewId: Int
    ) {
        if (expressInfo.isSendExpress == true) {
            setViewVisible(views, imageViewId)
        } else {
            setViewGone(views, imageViewId)
        }
    }

    /**
     * Exactly one of the syncing indicator and the bind button is visible: the indicator while
     * syncState is SYNCING, the button in every other state.
     */
    private fun showOrHideSync(views: RemoteViews, data: WidgetExpressData) {
        if (data.syncState == SyncMode.SYNCING) {
            setViewVisible(views, com.hihonor.express.R.id.express_syncing)
            setViewGone(views, com.hihonor.express.R.id.bind_button_tv)
        } else {
            setViewVisible(views, com.hihonor.express.R.id.bind_button_tv)
            setViewGone(views, com.hihonor.express.R.id.express_syncing)
        }
    }

    /**
     * The public entry point. The size of the card is chosen by type, and the returned RemoteViews
     * is ready to hand to the widget manager. Because vendor logos load synchronously, the call
     * can take several seconds per parcel.
     */
    fun buildRemoteView(
        type: Int,
        context: Context,
        data: WidgetExpressData,
    ): RemoteViews? {
        AppLogger.log("buildRemoteView type is $type")
        // The panel must be chosen and clicks attached before the content is filled in. A null
        // result from an unknown type skips the filling step.
        var responseViews: RemoteViews? = createRemoteView(type, context, data)
        responseViews?.let { remoteViews ->
            initRemoteViewData(remoteViews, data, type, context)
        }
        return responseViews
    }

    /**
     * Masks an account phone number. Spaces are removed first, and the first three and everything
     * from index 7 on are kept. For example, "123 4567 8901" becomes "12345678901", then "123 ****
     * 8901". Seven or fewer characters give an empty string.
     */
    fun hidePhone(phone: String): String {
        val phoneTrim = phone.replace(" ", "")
        return if (phoneTrim.length > NUM_MIN_COUNT) {
            val pre = phoneTrim.substring(0, NUM_THREE)
            val aft = phoneTrim.substring(NUM_MIN_COUNT, phoneTrim.length)
            "$pre **** $aft"
        } else {
            ""
        }
    }

    /**
     * Overload for a plain number, used to build the sync links. It keeps the last four characters
     * when the number is longer than three, keeps shorter values as they are, and returns an empty
     * string for null.
     */
    private fun getPhoneLastFourNum(phoneNumber: String?): String {
        AppLogger.log("getPhoneLastFourNum start")
        var last4Num: String? = phoneNumber
        if (last4Num?.length ?: 0 > NUM_THREE) {
            last4Num = last4Num?.substring(
                last4Num.length - 4, last4Num.length
            )
        }
        return last4Num ?: ""
    }

    /**
     * Writes only the masked account number onto the small not-bound card, without any surrounding
     * template.
     */
    private fun setNoBindSmallCardPhoneNumber(
        data: WidgetExpressData,
        views: RemoteViews
    ) {
        views.setTextViewText(
            com.hihonor.express.R.id.account_phone,
            hidePhone(data.phoneNumber)
        )
    }
}
