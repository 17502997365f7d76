/*
 * Binds a mixed list of express-delivery rows (phone tips header, track authorization, notice,
 * express cards, banner and an end-of-list FAQ link) to data-binding views, doing extra setup per
 * binding type in onBindViewHolder after the base bind. Express cards get visibility rules, a
 * Glide icon, exposure data and click listeners that all route through onCallbackResult into the
 * view model. bindDataList marks which express cards start a new state group before the base
 * adapter receives the list. The track row's binding is kept in traceBinding so that
 * updateTrackItem can later change its authorization text in place, which only works once that row
 * has been bound at least once. The listener setters should be called before rows are bound,
 * because each listener is copied into views at bind time.
 */
package com.hihonor.express.presentation.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityFExpressListBinding
import com.hihonor.express.databinding.ItemFExpressListBannerBinding
import com.hihonor.express.databinding.ItemFExpressListBinding
import com.hihonor.express.databinding.ItemFExpressListEndBinding
import com.hihonor.express.databinding.ItemFExpressListHeadBinding
import com.hihonor.express.databinding.ItemFExpressListNoticeBinding
import com.hihonor.express.databinding.ItemFExpressTrackBinding
import com.hihonor.express.presentation.ui.adapter.viewholder.ExpressListBannerViewHolder
import com.hihonor.express.presentation.ui.itemmodel.ExpressBaseListModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressListModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel
import com.hihonor.express.presentation.ui.view.exposure.ExposureLinearLayout
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel
import com.hihonor.express.presentation.utils.dp2px
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwresources.R as HwR
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.AuthorizeCallback
import unnamed.BindingListAdapter2
import unnamed.BindingViewHolder
import unnamed.ItemClickListener
import unnamed.DataUtils
import unnamed.ExpressBannerClickListener
import unnamed.ExpressTrackManager
import unnamed.ExpressUtils
import unnamed.PhoneTipsPopper
import unnamed.CardData
import unnamed.PopCallback
import unnamed.TrackParams
import unnamed.setVisible

/**
 * Passes the view model's diffCallback and the view model to the base adapter; the nullable
 * viewModel used in the methods below is read back from that base. Implementing PopCallback lets
 * card click listeners call back into onCallbackResult.
 */
class ExpressListAdapter(
    viewModel: ExpressListViewModel,
    private val context: Context,
    val viewDataBinding: ActivityFExpressListBinding,
    private val expressTrackManager: ExpressTrackManager,
    private val lifecycleOwner: LifecycleOwner
) : BindingListAdapter2<ExpressListViewModel, ExpressBaseListModel, ViewDataBinding>(
    viewModel.diffCallback,
    viewModel
), PopCallback<View, ItemFExpressListBinding> {

    /**
     * Most recently bound track row binding; it stays null until a track row is bound, and
     * updateItemByViewType skips its UI update while it is null.
     */
    private var traceBinding: ItemFExpressTrackBinding? = null

    /**
     * Copied into the banner holder on every banner bind, so a listener set later reaches the
     * banner at its next bind.
     */
    private var onItemEventListener: ExpressBannerClickListener? = null

    /**
     * Attached to the notice view only when the notice is in state 2.
     */
    private var noticeViewClickListener: ItemClickListener? = null

    /**
     * Fills the exposure map and item type that the ExposureLinearLayout carries. Type 3 is what
     * express cards pass and gets page ids plus a has_predict_time flag. Any other type, such as 2
     * from the track row, gets only click_area 14. For example, a card whose delivery button is
     * visible produces has_predict_time "1".
     */
    private fun bindExposureData(expressListExposure: ExposureLinearLayout, type: Int, hasPredictTime: Boolean) {
        val exposureData = mutableMapOf<String, String>()
        if (type == 3) {
            exposureData["tp_id"] = "S90"
            exposureData["tp_name"] = "express_list_page"
            exposureData["sp_id"] = "S90"
            exposureData["sp_name"] = "express_list_page"
            exposureData["event_type"] = "0"
            exposureData["has_predict_time"] = if (hasPredictTime) "1" else "0"
        } else {
            exposureData["tp_id"] = "S90"
            exposureData["click_area"] = "14"
            exposureData["event_type"] = "0"
        }
        expressListExposure.itemType = type.toString()
        expressListExposure.exposureBindData = exposureData
    }

    /**
     * Same shape as the non-card branch above, but with click_area 15, the same area that the FAQ
     * link reports through trackClick when tapped.
     */
    private fun bindExposureFAQEnd(expressListExposure: ExposureLinearLayout, type: Int) {
        val exposureData = mutableMapOf<String, String>()
        exposureData["tp_id"] = "S90"
        exposureData["click_area"] = "15"
        exposureData["event_type"] = "0"
        expressListExposure.itemType = type.toString()
        expressListExposure.exposureBindData = exposureData
    }

    /**
     * The cast relies on onBindViewHolder calling this only for ItemFExpressListBinding.
     */
    private fun bindExpressListViewHolder(t: BindingViewHolder<ExpressListViewModel, ViewDataBinding>) {
        (t.binding as ItemFExpressListBinding).run {
            // The code row is hidden when the model is null, since only a true result shows it.
            rvExpressCode.visibility = if (itemModel?.hasExpressCode() == true) View.VISIBLE else View.GONE
            val senderIcon = itemModel?.senderIcon
            // Sets -8dp horizontal padding on both sides and zero vertically, so the content
            // reaches 8dp past each edge of the row.
            root.setPadding(
                dp2px(
                    AppContextHolder.globalContext,
                    -8f
                ),
                0,
                dp2px(AppContextHolder.globalContext, -8f),
                0
            )
            PhoneTipsPopper.setStartDrawable(rvExpressCode, senderIcon)
            // Selected when either the agent flag or the put-in flag is true; a null model gives
            // false.
            rvExpressCode.isSelected = itemModel?.isAgent == true || itemModel?.isPutIn == true
            rvExpressCode.text = itemModel?.expressCodeOrState
            val expressState = itemModel?.originExpressState
            // A safe call on the string: it yields true only for "true" in any letter case, and
            // null when the model or the field is null, which hides the button below.
            val hasPredictTime = itemModel?.hasPredictTime?.toBoolean()
            // Needs both a predict time and a state of TRANSPORT or ACCEPT; for example, any other
            // state hides the button even when a predict time exists.
            checkDeliveryBt.visibility =
                if (hasPredictTime == true && (expressState == ("TRANSPORT") || expressState == ("ACCEPT")))
                    View.VISIBLE else View.GONE
            // Must follow the visibility assignment above, because the exposure flag is read from
            // the button's current visibility.
            bindExposureData(expressListExposure, 3, checkDeliveryBt.visibility == View.VISIBLE)
            // Listeners are set again on every bind, so they capture this binding, and
            // onCallbackResult reads whatever model is bound to it when tapped.
            initClickEvent(this)
            Glide.with(ivExpressState)
                .load(itemModel?.expressIcon)
                .centerCrop()
                .error(R.drawable.ic_default_redius_vendor_logo)
                .placeholder(R.drawable.ic_default_redius_vendor_logo)
                .into(ivExpressState)
            // Both deeplink flags fall back to false when there is no item model.
            val hasTakeExpress = itemModel?.hasTakeDeepLink() ?: false
            tvExpressListCode.setVisible(hasTakeExpress)
            tvExpressInfo.text = itemModel?.expressInfo
            val hasFcBoxMember = itemModel?.hasFcBoxDeeplink() ?: false
            btnFcBoxMember.setVisible(hasFcBoxMember)
            // The highlight animation runs only when the item flag and the manager's loaded flag
            // are both true. Otherwise the item flag is cleared so later binds skip it, and the
            // else branch removes any highlight background left on a recycled card.
            if (itemModel?.magicTextFlag == true) {
                if (expressTrackManager.loaded) {
                    setMagicAnimationData(this, t)
                } else {
                    itemModel?.magicTextFlag = false
                }
            } else {
                rlCardRootView.background = null
            }
        }
    }

    /**
     * A null noticeState returns before anything changes. Otherwise the view is made visible and
     * its listener is cleared, so only state 2 ends up clickable. A value other than 1, 2 or 5
     * leaves the view visible with its previous state.
     */
    private fun bindNoticeData(binding: ItemFExpressListNoticeBinding) {
        val expressState = binding.itemModel?.noticeState ?: return
        with(binding.expressListNoticeView) {
            visibility = View.VISIBLE
            clickListener = null
            AppLogger.i("bindNoticeData, state=$expressState")
            when (expressState) {
                // Loading state: option 1 is stored with loading text and priority 0, then
                // selected.
                1 -> {
                    val noticeData = CardData()
                    noticeData.priority = 0
                    noticeData.textRes = R.string.common_loading
                    putOption(1, noticeData)
                    setState(1)
                }
                // State 2 stores no option data and only switches state and attaches the notice
                // listener.
                2 -> {
                    setState(2)
                    clickListener = noticeViewClickListener
                }
                5 -> {
                    val noticeData = CardData()
                    // In this state, priority carries a drawable resource rather than a number.
                    noticeData.priority = R.drawable.ic_f_express_empty_no_logistics
                    noticeData.textRes = R.string.str_f_express_empty_no_logistics
                    putOption(5, noticeData)
                    setState(5)
                }
            }
        }
    }


    /**
     * Builds the bottom tips by inserting the clickable text into the end string, then spanning
     * that text where it first occurs. For example, if the inserted text has 4 characters and
     * starts at index 10, the span covers 10 to 14.
     */
    @SuppressLint("StringFormatInvalid")
    private fun getListBottomTips(context: Context): SpannableString {
        val strSource = context.resources.getString(R.string.str_f_express_end)
        val appendStr = context.resources.getString(R.string.str_f_express_end_click)
        val s1 = String.format(strSource, appendStr)
        val s2 = SpannableString(s1)
        val start = s1.indexOf(appendStr)
        val end = start + appendStr.length
        // Starts the activity from the global application context, so FLAG_ACTIVITY_NEW_TASK is
        // required. startActivitySafely is used for the launch, and the click is then tracked with
        // area 15.
        s2.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val uri: Uri = Uri.parse(ExpressUtils.getFaqPageUrl())
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                AppContextHolder.globalContext.startActivitySafely(intent)
                AppLogger.i("getBottomTips onClick")
                ExpressUtils.trackClick(
                    "S90",
                    "15",
                    "1"
                )
            }

            // Styles the link with no underline, the activated color and the medium font family.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = AppContextHolder.globalContext.getColor(HwR.color.magic_activated)
                ds.typeface = Typeface.create(
                    context.resources.getString(HwR.string.magic_text_font_family_medium),
                    Typeface.NORMAL
                )
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return s2
    }

    /**
     * All three views send their taps into onCallbackResult, which picks the action by view id.
     */
    private fun initClickEvent(expressListExposure: ItemFExpressListBinding) {
        expressListExposure.ivExpressMenu.setOnClickListener {
            AppLogger.i("on bind view holder->onclick")
            onCallbackResult(it, expressListExposure)
        }

        expressListExposure.llShareRoot.setOnClickListener {
            AppLogger.i("on bind view holder->onclick")
            onCallbackResult(it, expressListExposure)
        }

        expressListExposure.checkDeliveryBt.setOnClickListener {
            AppLogger.d("on bind view holder checkDeliveryBt->onclick")
            onCallbackResult(it, expressListExposure)
        }
    }

    /**
     * Rebuilds every model from the current card live data and rebinds the whole list; it does
     * nothing if the view model, live data value or converted list is null.
     */
    private fun refreshItemTrack() {
        viewModel?.dataServiceControl?.cardLiveData?.value?.let {
            viewModel?.getExpressList2Model(it)?.let { tempList ->
                bindDataList(tempList)
            }
        }
    }

    /**
     * Clears the manager's loaded flag and the item flag first, so only this bind plays the
     * animation and later rebinds do not replay it. The fade-in then fades out through the
     * listeners below.
     */
    private fun setMagicAnimationData(
        binding: ItemFExpressListBinding,
        t: BindingViewHolder<ExpressListViewModel, ViewDataBinding>
    ) {
        expressTrackManager.loaded = false
        binding.itemModel?.magicTextFlag = false
        binding.rlCardRootView.clearAnimation()
        val animIn = AnimationUtils.loadAnimation(t.itemView.context, R.anim.express_alpha_item_enter)
        val animOut = AnimationUtils.loadAnimation(t.itemView.context, R.anim.express_alpha_item_exit)
        binding.rlCardRootView.startAnimation(animIn)
        animIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                binding.rlCardRootView.background = null
                binding.rlCardRootView.clearAnimation()
            }

            override fun onAnimationEnd(animation: Animation?) {
                AppLogger.i("animIn end")
                binding.rlCardRootView.startAnimation(animOut)
            }

            // The highlight background is set when the fade-in starts and is removed only by
            // repeat, the final fade-out end or detach.
            override fun onAnimationStart(animation: Animation?) {
                AppLogger.i("animIn start")
                binding.itemModel?.magicTextFlag = false
                binding.rlCardRootView.background =
                    context.resources.getDrawable(R.drawable.magic_text_anim_background)
            }
        })
        // Counts fade-out ends: it starts at 1, so the first end makes it 2 and fades in again,
        // and the second end makes it 3 and clears the background and animation.
        var outAnimEndNum = 1
        animOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                binding.rlCardRootView.background = null
                binding.rlCardRootView.clearAnimation()
            }

            override fun onAnimationEnd(animation: Animation?) {
                outAnimEndNum++ // the fade-in/fade-out cycle is played twice, then stopped
                if (outAnimEndNum == 2) {
                    binding.rlCardRootView.startAnimation(animIn)
                } else {
                    binding.rlCardRootView.background = null
                    binding.rlCardRootView.clearAnimation()
                }
                AppLogger.i("animOut end")
            }

            override fun onAnimationStart(animation: Animation?) {
                AppLogger.i("animOut start")
            }
        })
    }

    /**
     * Finds the first ExpressOtherModel whose viewType matches; -1 means no such row, and no
     * authorization query is made. On success the state is saved, then the stored track binding is
     * updated and the found index is redrawn. On error it only logs and the UI is left unchanged.
     */
    private fun updateItemByViewType(type: Int) {
        var index = -1
        for (i in currentList.indices) {
            val model = currentList[i]
            if (model is ExpressOtherModel) {
                if (model.viewType == type) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            viewModel?.getAuthorizeStateFromAssistant(context, object : AuthorizeCallback {
                override fun onSuccess(state: Int) {
                    AppLogger.d("getAuthorizeState success,state = $state")
                    DataUtils.saveTrackState(context, state)

                    traceBinding?.apply {
                        // MainScope runs on the main dispatcher, so the view changes and
                        // notifyItemChanged happen on the main thread.
                        MainScope().launch {
                            updateTrackUI(this@apply, state)
                            notifyItemChanged(index)
                        }
                    }
                }

                override fun onError(error: Exception) {
                    AppLogger.e("getAuthorizeState onError")
                }
            })
        }
    }

    /**
     * State 1 and any unlisted state show the no-authorize text, and show the red circle only when
     * DataUtils reports no track click. States 2 and 3 always hide the circle.
     */
    private fun updateTrackUI(traceBinding: ItemFExpressTrackBinding, state: Int) {
        val isShow = DataUtils.isClickTrackEmpty()
        AppLogger.d("updateTrackUI state:$state  isShowRedCircle:$isShow")

        when (state) {
            1 -> {
                traceBinding.tvAuthorize.text = context.getString(R.string.express_track_no_authorize)
                if (isShow) {
                    traceBinding.imgCircle.visibility = View.VISIBLE
                } else {
                    traceBinding.imgCircle.visibility = View.GONE
                }
            }
            2 -> {
                traceBinding.imgCircle.visibility = View.GONE
                traceBinding.tvAuthorize.text = context.getString(R.string.express_track_part_authorize)
            }
            3 -> {
                traceBinding.imgCircle.visibility = View.GONE
                traceBinding.tvAuthorize.text = context.getString(R.string.express_track_authorize)
            }
            else -> {
                traceBinding.tvAuthorize.text = context.getString(R.string.express_track_no_authorize)
                if (isShow) {
                    traceBinding.imgCircle.visibility = View.VISIBLE
                } else {
                    traceBinding.imgCircle.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Marks an express card to show its state when its major state differs from the previous
     * express card's. Other model types are skipped without resetting the comparison. For example,
     * states A, A, B give true, false, true. The first card gets false only if its state is null.
     */
    override fun bindDataList(tempList: List<ExpressBaseListModel>) {
        var lastExpressState: String? = null
        for (i in tempList) {
            if (i is ExpressListModel) {
                i.needShowState = lastExpressState != i.majorExpressState
                lastExpressState = i.majorExpressState
            }
        }

        super.bindDataList(tempList)
    }

    /**
     * Looks for a row whose itemViewType is 2. If that row exists and the view model supports the
     * track, only that row is refreshed through the authorization query; otherwise the whole list
     * is rebuilt from card data.
     */
    fun updateTrackItem() {
        var baseTrackModel: ExpressBaseListModel? = null
        var isSupportYOYOTrack = false

        viewModel?.expressList?.value?.run {
            for (i in this) {
                if (i.itemViewType == 2) {
                    baseTrackModel = i
                    break
                }
            }
        }

        // Treated as unsupported when there is no view model.
        isSupportYOYOTrack = viewModel?.isSupportYOYOTrack() ?: false

        AppLogger.i("updateTrackItem baseTrackModel:${baseTrackModel == null} isSupportYOYOTrack:$isSupportYOYOTrack")

        if (isSupportYOYOTrack && baseTrackModel != null) {
            AppLogger.i("updateTrackItem updateItemByViewType")
            updateItemByViewType(2)
        } else {
            refreshItemTrack()
        }
    }

    /**
     * After the base bind, each known binding type gets its own view setup; any other binding type
     * gets only the base bind.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<ExpressListViewModel, ViewDataBinding>, position: Int) {
        super.onBindViewHolder(holder, position)

        when (holder.binding) {
            is ItemFExpressListHeadBinding -> {
                AppLogger.i("ItemFExpressListHeadBinding")
                (holder.binding as ItemFExpressListHeadBinding).root.setPadding(
                    0, 0, 0
                    , 0
                )
                (holder.binding as ItemFExpressListHeadBinding).tvPhoneTips.text =
                    (holder.binding as ItemFExpressListHeadBinding).itemModel?.tips ?: ""
            }
            is ItemFExpressTrackBinding -> {
                AppLogger.d("ItemFExpressTrackBinding")
                // Stored so that updateItemByViewType can update this row later without a rebind.
                traceBinding = holder.binding as ItemFExpressTrackBinding

                traceBinding?.let {
                    bindExposureData(it.llTips, 2, false)
                    // Uses the saved track state from DataUtils, the same store that
                    // updateItemByViewType writes to.
                    updateTrackUI(it, DataUtils.getTrackState())
                }
            }
            is ItemFExpressListNoticeBinding -> {
                bindNoticeData(holder.binding as ItemFExpressListNoticeBinding)
            }
            is ItemFExpressListBinding -> {
                bindExpressListViewHolder(holder)
            }
            is ItemFExpressListBannerBinding -> {
                // Only the holder built in onCreateViewHolder gets the column update, the listener
                // and the refresh; a plain BindingViewHolder with a banner binding is left as the
                // base bound it.
                if (holder is ExpressListBannerViewHolder) {
                    ExpressUtils.updateColumnCount()
                    holder.binding.root.setPadding(
                        0,
                        0,
                        0,
                        0
                    )
                    holder.itemEventListener = onItemEventListener
                    holder.refresh()
                }
            }
            is ItemFExpressListEndBinding -> {
                (holder.binding as ItemFExpressListEndBinding).txtBottomTips.text = getListBottomTips(context)
                (holder.binding as ItemFExpressListEndBinding).txtBottomTips.movementMethod =
                    LinkMovementMethod.getInstance()
                // The FAQ end row reports exposure as item type 4.
                val expressListExposure: ExposureLinearLayout =
                    (holder.binding as ItemFExpressListEndBinding).expressListEndExposure
                bindExposureFAQEnd(expressListExposure, 4)
            }
        }
    }

    /**
     * The menu icon opens the share popup anchored on the share root. The share root opens details
     * with click_area 6 and has_predict_time taken from the delivery button's visibility. The
     * delivery button uses click_area 13 and a fixed "1", since that button is shown only when a
     * predict time exists. The last two return silently when there is no model.
     */
    override fun onCallbackResult(view: View, binding: ItemFExpressListBinding) {
        when (view.id) {
            R.id.iv_express_menu -> {
                val itemModel = binding.itemModel
                itemModel?.run { viewModel?.showSharePopWindow(view, binding.llShareRoot, this) }
            }
            R.id.ll_share_root -> {
                val itemModel = binding.itemModel ?: return
                val trackParams = TrackParams()
                trackParams.put("click_area", "6")
                trackParams.put(
                    "has_predict_time",
                    if (binding.checkDeliveryBt.visibility == View.VISIBLE) "1" else "0"
                )
                viewModel?.startExpressDetail(view, itemModel, trackParams)

            }
            R.id.check_delivery_bt -> {
                val itemModel = binding.itemModel ?: return
                val trackParams = TrackParams()
                trackParams.put("click_area", "13")
                trackParams.put("has_predict_time", "1")
                viewModel?.startExpressDetail(view, itemModel, trackParams)
            }
        }
    }

    /**
     * viewType is a layout id here; only the banner layout gets the dedicated holder, which is
     * given the lifecycleOwner, and every other layout is built by the base adapter.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ExpressListViewModel, ViewDataBinding> {
        AppLogger.i("animate onCreateViewHolder %s", viewType)

        when (viewType) {
            R.layout.item_f_express_list_banner -> {
                val bannerBinding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(getContext(parent)), viewType, parent, false
                ) as ItemFExpressListBannerBinding
                return ExpressListBannerViewHolder(bannerBinding, lifecycleOwner)
            }
            else -> {
                return super.onCreateViewHolder(parent, viewType)
            }
        }
    }


    /**
     * When the manager's status is 1 and a detached card still has the highlight background, both
     * the background and any running animation are cleared, so the card does not reappear
     * highlighted.
     */
    override fun onViewDetachedFromWindow(holder: BindingViewHolder<ExpressListViewModel, ViewDataBinding>) {
        super.onViewDetachedFromWindow(holder)
        if (holder.binding is ItemFExpressListBinding) {
            val dataBinding = holder.binding as ItemFExpressListBinding
            if (expressTrackManager.status == 1
                && dataBinding.rlCardRootView.background != null
            ) {
                dataBinding.rlCardRootView.background = null
                dataBinding.rlCardRootView.clearAnimation()
            }
        }
    }

    /**
     * Read at bind time, so banners bound earlier keep the old listener until they are bound
     * again.
     */
    fun setItemEventListener(listener: ExpressBannerClickListener) {
        onItemEventListener = listener
    }

    /**
     * Read only when a notice is bound in state 2, so a notice that is already showing keeps its
     * previous listener until it is rebound.
     */
    fun setNoticeViewClickListener(listener: ItemClickListener) {
        this.noticeViewClickListener = listener
    }
}
