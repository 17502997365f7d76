/*
 * Supplies one full-span RecyclerView row that shows a collapsed stack of cards as up to three
 * round icons and a card count. The binding inflated in onCreateViewHolder is kept in a field, so
 * the companion lookup and the event-bus observer set up in init reach the same views. Each
 * pack-up icon event and each bind goes through update, which resolves every card's icon on an IO
 * coroutine and applies it on the main thread. A tap notifies the listener and, unless an update
 * animation or card swap is running, posts an animation event and starts fluency tracking.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.contract.scene.common.listener.CardPackUpListener
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.multi.scene.MultiSceneInitializer
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.CardPackUpAnimationListener
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnimationEvent
import unnamed.AnimationEvents
import unnamed.AnimationManager
import unnamed.StatusParams
import unnamed.AppContextProvider
import unnamed.CardEntity
import unnamed.CardPackUpBinding
import unnamed.CardPackUpItem
import unnamed.CardSizeHolder
import unnamed.CircleBorderTransformation
import unnamed.CircleCropTransformation
import unnamed.CollectionUtils
import unnamed.DiApplication
import unnamed.DiProviders
import unnamed.FontStyles
import unnamed.ImageLoader
import unnamed.LogSwitch
import unnamed.Transformation
import unnamed.TypeTokens
import unnamed.resetTransform
import unnamed.setTextStyle
import unnamed.setViewSize

class CardPackUpAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : FloorAdapter<CardPackUpItem, CardPackUpBinding>(context) {
    override var floorId: String = "Scene"
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(AppContextProvider.getApplication()) }

    companion object {
        /**
         * Reads the binding of the adapter instance held by the initializer, so it stays null
         * until that instance has run onCreateViewHolder.
         */
        fun getPackUpView(): View? {
            return MultiSceneInitializer.getInstance().multiSceneAdapter.cardPackUpAdapter.binding?.root
        }
    }

    /**
     * Overwritten by every onCreateViewHolder call, so event-driven updates reach only the most
     * recently created row.
     */
    private var binding: CardPackUpBinding? = null

    /**
     * Keyed by image view so that a newer icon request for the same slot cancels the older one
     * before it can overwrite the view.
     */
    private val iconJobs = HashMap<HwImageView, Job>()

    /**
     * Used only to reach another application's resources when an icon is given as a resource ID.
     */
    private val iconContext: Context? by lazy {
        AppContextProvider.wrapContext(AppContextProvider.getContext())
    }

    private var cardCardPackUpListener: CardPackUpListener? = null
    private var animationListener: CardPackUpAnimationListener =
        CardPackUpAnimationListener()

    private val trackerManager: ITrackerManager? by DiProviders.instance(
        (AppContextProvider.getApplication() as DiApplication).di, TypeTokens.typeOf<ITrackerManager>()
    )


    /**
     * The observer ignores the event payload and re-runs update against the stored binding; it
     * does nothing while no binding exists yet.
     */
    init {
        AnimationManager.instance.addListener(animationListener)
        LiveEventBus.get("EVENTBUS_PACKUPICON", CardPackUpItem.PackUpIcons::class.java).observeForever {
            binding?.run {
                update(this)
            }
        }

    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun getIcon(cardEntity: CardEntity): IconData {
        val iconData = IconData()
        // The icon map's first key names the source kind and its first value holds the data, e.g.
        // {"resourceID": "42"} loads drawable 42 from a fixed package, while {"uri": value} passes
        // the string through unchanged.
        val cardType = cardEntity.cardIcon?.let { CollectionUtils.firstElement(it.keys) }
        val cardIcon = cardEntity.cardIcon?.let { CollectionUtils.firstElement(it.values) }
        // Recorded before any fallback, so translucentCircle can later pick crop or border styling
        // from the original emptiness.
        iconData.isIconEmpty = cardIcon.isNullOrEmpty()

        if (!LogSwitch.isLogDisabled()) {
            LogUtils.d(
                "%s getPackUp cardId：%s cardType：%s cardIcon：%s",
                "HIBOARD_SCENE_DATA", cardEntity.cardId, cardType, cardIcon
            )
        }

        try {
            // With no icon data the app's package icon is used instead, and the null tag is
            // replaced there by the package name.
            if (cardIcon.isNullOrEmpty()) {
                iconData.iconTag = null
                return getIconWithPackage(cardEntity, iconData)
            }

            var anyIcon: Any? = null
            // Any other key leaves icon null while the tag is still set to the raw value.
            if (cardType == "resourceID") {
                anyIcon = iconContext?.packageManager?.getResourcesForApplication(
                    "com.hihonor.assistant"
                )
                    ?.getDrawable(cardIcon.toInt(), AppContextProvider.getContext().theme)
            } else if (cardType == "uri") {
                anyIcon = cardIcon
            }
            iconData.icon = anyIcon
            if (!LogSwitch.isLogDisabled()) {
                LogUtils.d(
                    "%s getPackUpIcon cardId：%s anyIcon：%s",
                    "HIBOARD_SCENE_DATA", cardEntity.cardId, true
                )
            }
            iconData.iconTag = cardIcon
        } catch (e: Exception) {
            LogUtils.i("HIBOARD_SCENE_DATA, updateIcon error: $e")
        }

        return iconData
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun getIconWithPackage(cardEntity: CardEntity, iconData: IconData): IconData {
        // Scene cards take their icon from showPackageName, other cards from widgetPackage.
        val showPackageName = if (cardEntity.isScene()) {
            cardEntity.showPackageName
        } else {
            cardEntity.widgetPackage
        }
        // An empty package name yields "" as the icon, which setIcon handles like a missing icon.
        val anyIcon = if (showPackageName != "") {
            AppContextProvider.getContext().packageManager.getApplicationIcon(showPackageName)
        } else ""

        iconData.icon = anyIcon
        if (!LogSwitch.isLogDisabled()) {
            LogUtils.d(
                "%s getPackUpIcon cardId：%s anyIcon：%s showPackageName：%s isScene=%s",
                "HIBOARD_SCENE_DATA", cardEntity.cardId, iconData.icon != "", showPackageName,
                cardEntity.isScene()
            )
        }
        // The package name becomes the tag, so setIcon can tell whether a view already shows this
        // app's icon.
        iconData.iconTag = showPackageName
        return iconData
    }


    private fun openOrClose() {
        // Taps are dropped while an update animation or card swap is in progress, so no open event
        // is sent mid-transition.
        if (StatusParams.updateAnimationPlaying || StatusParams.isSwappingCard) {
            LogUtils.d(
                "%s isUpdateAnimationPlaying=%s isSwappingCard=%s",
                "HIBOARD_SCENE_STATE",
                StatusParams.updateAnimationPlaying, StatusParams.isSwappingCard
            )
            return
        }
        LogUtils.d("%s sendClickToAnimationEvent duration=%s", "HIBOARD_SCENE_STATE", -1L)
        AnimationEvents.sendEvent(AnimationEvent(1))
        // Fluency detection starts only when the stack view exists; the open event has already
        // been sent either way.
        CardListAdapter.getStackView()?.let { view ->
            trackerManager?.startFluencyDetect(480, "HIBOARD_YOYO_CLICK_OPEN", view, null, null)
        }
    }

    private fun setIcon(view: HwImageView, widget: CardEntity) {
        // Cancelling first stops a slower earlier lookup from landing after the newer one.
        iconJobs[view]?.cancel()
        // getIcon calls the package manager, so it runs on IO; only the view changes switch back
        // to Main.
        iconJobs[view] = CoroutineScope(Dispatchers.IO).launch {
            val iconData: IconData = getIcon(widget)
            withContext(Dispatchers.Main) {
                view.visibility = View.VISIBLE
                if (!LogSwitch.isLogDisabled()) {
                    LogUtils.d(
                        "%s setIcon cardId: %s hwImageView.tag: %s iconData.tag: %s icon is null",
                        "HIBOARD_SCENE_DATA", widget.cardId, view.tag, iconData.iconTag
                    )
                }
                // Empty icons are always reloaded; a real icon is reloaded only when the view's
                // tag differs from the new iconTag, avoiding reloading the same image. This method
                // never writes view.tag itself.
                if ((iconData.icon == "" || iconData.icon == null)) {
                    translucentCircle(iconData, view)
                } else {
                    if (view.tag != iconData.iconTag) {
                        translucentCircle(iconData, view)
                    }
                }

            }
        }
    }

    internal fun translucentCircle(iconData: IconData, view: HwImageView) {
        // Empty icons get a circle crop carrying the border colour; real icons get a circle border
        // of width 1 in the same colour.
        val mfs = if (iconData.isIconEmpty) {
            val borderColor = context.resources.getColor(
                R.color.border_color_pack_up_icon,
                context.theme
            )
            arrayOf<Transformation>(CircleCropTransformation(borderColor))
        } else {
            val borderWidth = 1
            val borderColor = context.resources.getColor(
                R.color.border_color_pack_up_icon,
                context.theme
            )
            arrayOf<Transformation>(CircleBorderTransformation(borderWidth, borderColor, 0))
        }
        // The default icon serves both while loading and when loading fails.
        ImageLoader.load(view, iconData.icon) {
            transformations = mfs
            placeholder(R.drawable.default_icon)
            error(R.drawable.default_icon)
            listener(TranslucentCircleConfigurator(view, iconData))
        }
    }


    /**
     * Each of the three slots is filled if its card exists and hidden otherwise; a null icons
     * object hides all three.
     */
    private fun update(binding: CardPackUpBinding) {
        binding.icons?.firstCard?.let {
            setIcon(binding.iconOneImg, it)
        } ?: let {
            binding.iconOneImg.visibility = View.GONE
        }

        binding.icons?.secondCard?.let {
            setIcon(binding.iconTwoImg, it)
        } ?: let {
            binding.iconTwoImg.visibility = View.GONE
        }

        binding.icons?.thirdCard?.let {
            setIcon(binding.iconThreeImg, it)
        } ?: let {
            binding.iconThreeImg.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        LogUtils.i("CardNumberAdapter onCreateViewHolder")
        val binding = DataBindingUtil.inflate<CardPackUpBinding>(
            inflater,
            getLayoutResId(viewType),
            parent,
            false
        )
        val (first, second) = null as CardPackUpItem.PackUpState
        binding.viewModel=second.getModel()
        binding.item = second
        binding.lifecycleOwner = lifecycleOwner
        this.binding = binding

        // Full span makes the row stretch across every column of the staggered layout.
        binding.root.layoutParams?.let {
            if (it is CustomStaggeredLayoutManager.LayoutParams) {
                it.isFullSpan = true
            }
        }
        return FloorAdapter.ItemViewHolder(binding.root)
    }

    override fun onBindItem(
        binding: CardPackUpBinding,
        item: CardPackUpItem,
        holder: RecyclerView.ViewHolder
    ) {
        binding.cardNumber.setTextStyle(
            binding.cardNumber.text,
            FontStyles.getTextStyle(context, true)
        )
        // The listener is notified before openOrClose, so it fires even when openOrClose ignores
        // the tap.
        binding.packUpArea.setOnClickListener {
            cardCardPackUpListener?.setRemoveOpen()
            openOrClose()
        }
        // Above normal font scale the count is fixed at 10 sp so it does not grow with the system
        // setting.
        if (binding.root.context.resources.configuration.fontScale > 1) {
            binding.cardNumber.textSize = 10f
        }
        update(binding)
        // When animation events are disabled the row is hidden, shrunk to zero size and its
        // transform reset, so it leaves no gap.
        if (AnimationEvents.isEnabled()) {
            binding.root.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.GONE
            binding.root.setViewSize(0)
            binding.root.resetTransform()
        }
        // Posted so the text view has been measured; the log prints the previous stored height
        // just before it is overwritten.
        binding.cardNumber.post {
            val currentNumberHeight = binding.cardNumber.measuredHeight
            LogUtils.d(
                "%s cardNumberHeightInPackUp=%s",
                "HIBOARD_SCENE_SIZE", CardSizeHolder.cardNumberHeightInPackUp
            )
            CardSizeHolder.cardNumberHeightInPackUp = currentNumberHeight
        }
    }

    fun onBind(
        binding: CardPackUpBinding,
        item: CardPackUpItem,
        holder: RecyclerView.ViewHolder
    ) {
        onBindItem(binding, item, holder)
    }

    /**
     * Every position uses the same layout, which also serves as the resource ID passed to
     * getLayoutResId.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.multi_card_pack_up_layout
    }


    /**
     * Carries one icon lookup result: the image source handed to ImageLoader, a tag for skipping
     * redundant reloads, and whether the card supplied no icon data.
     */
    class IconData {
        var isIconEmpty: Boolean = false
        var icon: Any? = null
        var iconTag: Any? = null
    }

    /**
     * Replaces any earlier listener; taps before this call notify nobody.
     */
    fun setCardPackUpListener(listener: CardPackUpListener) {
        cardCardPackUpListener = listener
    }


}
