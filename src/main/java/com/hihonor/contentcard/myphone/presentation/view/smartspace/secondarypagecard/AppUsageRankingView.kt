/*
 * Shows a ranked list of per-app usage entries in a recycler list with dividers, and turns taps
 * into deep-link jumps. init inflates the card, attaches the adapter and turns item animation off;
 * setAppUsageInfoList then submits new data and installs both click handlers. Tapping a row opens
 * a usage-detail page for that entry's devId, and tapping the card opens a family-space page for
 * the first entry's familyId. Each jump goes through CardJumpHelper, sets ClickCardStore's
 * family-member flag and records the click with whether the launch succeeded.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace.secondarypagecard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.AppUsageCardItemData
import com.hihonor.contentcard.myphone.domain.model.SmartSpaceAppUsageInfo
import com.hihonor.contentcard.myphone.presentation.view.SecondaryItemBaseFrameLayout
import com.hihonor.contentcard.myphone.presentation.view.smartspace.CustomRecyclerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AppUsageAdapter
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper

/*
* 二级页面应用使用排行卡片
* */
@SuppressLint("InflateParams")
class AppUsageRankingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SecondaryItemBaseFrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Created eagerly so init can attach it before any data arrives.
     */
    private val adapter: AppUsageAdapter = AppUsageAdapter(context)

    /**
     * Last list submitted to the adapter, compared with equals so identical data is not
     * resubmitted.
     */
    private var appUsageInfoList: List<SmartSpaceAppUsageInfo> = emptyList()

    private var rootLayout: ConstraintLayout? = null

    private var recyclerView: CustomRecyclerView? = null

    private var arrowView: HwTextView? = null

    init {
        val promptView = LayoutInflater.from(context).inflate(
            R.layout.myphone_item_app_ranking, null, false)
        rootLayout = promptView as? ConstraintLayout
        addView(rootLayout)
        // findViewById is called on this frame layout and finds the views inside the just-added
        // inflated child; the lookups run only when the cast produced a ConstraintLayout.
        rootLayout?.let {
            recyclerView = findViewById(R.id.rv_app_usage)
            arrowView = findViewById(R.id.tv_arrow_right)
            recyclerView?.adapter = adapter
            // With no item animator, rows update in place without change animations.
            recyclerView?.itemAnimator = null
        }
        recyclerView?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    fun setAppUsageInfoList(appRankingData: AppUsageCardItemData?) {
        val appUsageItemList = appRankingData?.appUsageItemList ?: emptyList()
        Logger.i(TAG, "setAppUsageInfoList appUsageItemList: $appUsageItemList")
        // Null, empty or equal input leaves the list, adapter and listeners as they were; sending
        // the same list twice means the second call only logs.
        if (appUsageItemList.isNotEmpty() && appUsageInfoList != appUsageItemList) {
            appUsageInfoList = appUsageItemList
            // A new mutable copy is submitted each time, not the caller's list instance.
            adapter.submitList(appUsageItemList.toMutableList())
            adapter.setItemClickListener { _, item ->
                val familyId = item.devId
                // The two %s slots take the tapped entry's devId and a fixed source tag.
                val schemeUrl = String.format(
                    StringBuilder("vendorapp://smarthome.example/deep_link?page_type=third_app&route_path=/family_app/app_usage_detail")
                        .append("&deviceId=%s").append("&source=%s").toString(),
                    familyId, "ZnlwLnl5c3lrLi4uMA=="
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
                val isSuccess = CardJumpHelper.startIntentSafely(context, intent)
                ClickCardStore.setFamilyMember(true)
                MyPhoneTrackHelper.trackCardClick(
                    "二级页应用使用排行", isSuccess
                )
            }
            // The lambda captures this call's list, so a card tap uses the most recently accepted
            // data.
            setOnClickListener {
                openFamilySpace(appUsageItemList,this)
            }
        }
    }

    companion object {
       private const val TAG = "AppUsageRankingView"

       private fun openFamilySpace(appUsageItemList : List<SmartSpaceAppUsageInfo>,view: AppUsageRankingView){
            // getOrNull gives a null familyId for an empty list, though the caller only reaches
            // here with a non-empty one.
            val familyId = appUsageItemList.getOrNull(0)?.familyId
            val schemeUrl = String.format(
                StringBuilder("vendorapp://smarthome.example/deep_link?page_type=native&route_path=/home/family/space")
                    .append("&familyId=%s").append("&source=%s").toString(),
                familyId, "ZnlwLnl5c3lrLi4uMA=="
            )
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
            val isSuccess = CardJumpHelper.startIntentSafely(view.context, intent)
            ClickCardStore.setFamilyMember(true)
            MyPhoneTrackHelper.trackCardClick(
                "二级页应用使用排行", isSuccess
            )
        }
    }

}
