/*
 * Shows the collapsed state of the scene floor: a card count plus up to three small icons, bound
 * from the shared CardStateProvider singleton. createItemViewHolder stores one binding in the
 * adapter, and both bindItem and LiveEventBus icon events redraw the icons through updateIcon.
 * updateIcon builds IconData on the default dispatcher, then applies it through setIcon and
 * bindIcon on the delay dispatcher. Tags on each HwImageView record which icon a slot shows, so a
 * slot is rebound only on a tag mismatch or empty data. Clicks in the hidden state notify
 * cardPackUpListener and may send the click-to-animation event, and bindItem publishes text and
 * packed-up heights to FloorHeightConfig.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import com.bumptech.glide.load.Transformation
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.contract.scene.common.listener.CardPackUpListener
import com.hihonor.intelligent.feature.multi.scene.presentation.animation.CardPackUpAnimationListener
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwimageview.widget.HwImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 卡片收起状态
 * 卡片数量与卡片icon展示
 * */
class CardPackUpAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    normalViewType: Int,
    spanViewType: Int,
) : BaseDataBindingAdapter<CardStateProvider, CardPackUpBinding>(
    context, normalViewType, spanViewType
) {

    /**
     * Receives setRemoveOpen when the packed-up view is clicked in the hidden state; while null,
     * that call is skipped.
     */
    var cardPackUpListener: CardPackUpListener? = null

    private val normalViewType: Int = normalViewType
    private val spanViewType2: Int = spanViewType
    /**
     * Returned by getFloorName; nothing in this class changes it.
     */
    private var sceneName: String = "Scene"
    /**
     * Registered with SceneAnimationManager in init, one instance per adapter.
     */
    private var animationListener: CardPackUpAnimationListener = CardPackUpAnimationListener()

    companion object {

        // Goes through MultiSceneInitializer's floor client instead of an adapter instance, and
        // returns null while that adapter holds no binding.
        fun getCardView(): View? {
            val adapter = MultiSceneInitializer.getFloorClient().floorAdapter.packUpAdapter
            return adapter.binding?.root
        }

    }

    /**
     * Handles the three icon slots in order, each the same way: a present icon gets IconData and
     * then setIcon on the delay dispatcher, a missing one has its frame hidden. A new
     * CoroutineScope is made per call, so calls that overlap run independently.
     */
    private fun updateIcon(binding2: CardPackUpBinding) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            binding2.iconHolder?.firstIcon?.let { icon ->
                val iconData = createIconData(icon)
                // View changes happen only inside the delay dispatcher context.
                withContext(DispatcherHolder.delayDispatcher) {
                    setIcon(
                        binding2.iconOneImg, binding2.iconOneFrame, icon, iconData
                    )
                }
            } ?: withContext(DispatcherHolder.delayDispatcher) {
                binding2.iconOneFrame.visibility = View.GONE
            }

            binding2.iconHolder?.secondIcon?.let { icon ->
                val iconData = createIconData(icon)
                withContext(DispatcherHolder.delayDispatcher) {
                    setIcon(
                        binding2.iconTwoImg, binding2.iconTwoFrame, icon, iconData
                    )
                }
            } ?: withContext(DispatcherHolder.delayDispatcher) {
                binding2.iconTwoFrame.visibility = View.GONE
            }

            binding2.iconHolder?.thirdIcon?.let { icon ->
                val iconData = createIconData(icon)
                withContext(DispatcherHolder.delayDispatcher) {
                    setIcon(
                        binding2.iconThreeImg, binding2.iconThreeFrame, icon, iconData
                    )
                }
            } ?: withContext(DispatcherHolder.delayDispatcher) {
                binding2.iconThreeFrame.visibility = View.GONE
            }
        }
    }

    // 用于存储处理后的图标数据
    class IconData {
        /**
         * When true, bindIcon loads the image with a circle crop.
         */
        var needsLoad: Boolean = false
        var iconObject: Any? = null
        var placeholderDrawable: Drawable? = null
        /**
         * Compared with HwImageView.tag to tell whether a slot already shows this icon.
         */
        var tag: Any? = null
    }

    // 绑定数据到UI的副作用函数
    private fun bindIcon(
        hwImageView: HwImageView, frameLayout: FrameLayout, icon: RelatableItem, iconData: IconData
    ) {

        // Display type 3 with an animated vector is set directly, with the placeholder as
        // background, 4dp padding and the animation started. Every other case clears background
        // and padding and goes through load.
        hwImageView.run {
            if (icon.cardDisplayType == 3 && iconData.iconObject is
                        AnimatedVectorDrawable
            ) {
                frameLayout.visibility = View.VISIBLE
                val drawable = iconData.iconObject as? AnimatedVectorDrawable
                tag = iconData.tag
                setImageDrawable(drawable)
                background = iconData.placeholderDrawable
                val padding = DensityUtils.dp2px(4f)
                setPadding(padding, padding, padding, padding)
                drawable?.start()
            } else {
                // Reset first because the same view may have shown an animated icon with padding
                // before.
                background = null
                setPadding(0, 0, 0, 0)
                val transformations = when {
                    // Circle crop only when needsLoad is true; null means no transformations.
                    iconData.needsLoad -> arrayOf<Transformation<Bitmap>>(CircleCropTransformation(0, Color.TRANSPARENT, Color.TRANSPARENT))
                    else -> null
                }

                hwImageView.load(iconData.iconObject) {
                    this.transformations = transformations
                    errorRes = R.drawable.default_icon
                    placeholderRes = R.drawable.default_icon
                    blurEnabled = true
                    enabled = false
                    if (icon.isScene) {
                        Logger.i("CardPackUpAdapter", "HIBOARD_SCENE_ICON loadImg, isScene")
                        looping = true
                        transformType = ImageLoadOptions.TransformType.CenterCrop
                    }
                    configureListener {
                        // On failure the message replaces the icon tag and the frame is hidden, so
                        // a later setIcon with the same data sees a mismatch and binds again.
                        setOnStringAction { message ->
                            hwImageView.tag = message
                            frameLayout.visibility = View.GONE
                            Logger.i(
                                "CardPackUpAdapter",
                                "HIBOARD_SCENE_ICON loadImg onFail, realCardId: ${icon.getLogCardId()}, message: $message"
                            )
                        }
                        // The icon tag is set only on success, which lets setIcon skip rebinding
                        // this slot next time.
                        setOnDrawableAction { loadedDrawable ->
                            hwImageView.tag = iconData.tag
                            frameLayout.visibility = View.VISIBLE
                            Logger.i(
                                "CardPackUpAdapter",
                                "HIBOARD_SCENE_ICON loadImg onSuccess, realCardId: ${icon.getLogCardId()}, message: $loadedDrawable"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraws from the stored binding, not from the event payload. While binding is null, nothing
     * happens.
     */
    private fun onPackUpEvent(iconHolder: CardStateProvider.CardIconHolder?) {
        val binding2 = this@CardPackUpAdapter.binding
        binding2?.let {
            updateIcon(it)
        }
    }

    override fun bindItem(
        binding: CardPackUpBinding, item: CardStateProvider, holder: RecyclerView.ViewHolder
    ) {
        // Text height is measured against the screen width and stored globally for floor height
        // calculations.
        FloorHeightConfig.textHeight = binding.cardNumber.measureTextHeight(binding.cardNumber.text, binding.root.context.getScreenWidth()
        )
        binding.clickView.setOnClickListener {
            // A tap within 300 ms of the previous one is ignored.
            if (DoubleClickUtils.isDoubleClick(300)) {
                return@setOnClickListener
            }
            // A click acts only while the scene is hidden, meaning packed up.
            if (SceneStateController.isHide()) {
                cardPackUpListener?.setRemoveOpen()
                checkUpdateState()
            }
        }
        // With a font scale above 1.0 the count text size is set to 10 so it still fits.
        if (binding.root.context.resources.configuration.fontScale > 1.0f) {
            binding.cardNumber.setTextSize(10f)
        }

        updateIcon(binding)

        // 根据折叠状态更新可见性
        if (SceneStateController.isHide()) {
            binding.root.visibility = View.VISIBLE
        } else {
            // Besides GONE, height and top padding are set to 0 so the row leaves no space in the
            // floor.
            binding.root.visibility = View.GONE
            setViewHeight(binding.root, 0)
            setViewPadding(binding.root, top = 0)
        }
        // Posted so measuredHeight is read after the text view has been laid out.
        binding.cardNumber.post { updateMeasuredHeight(binding) }
    }

    fun onBindSpanViewHolder(
        binding: CardPackUpBinding, item: CardStateProvider, holder: RecyclerView.ViewHolder
    ) {
        bindItem(binding, item, holder)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the layout resource id, so all rows share one view type.
        return layoutResId
    }

    override fun getFloorName(): String = sceneName

    init {
        // Both registrations last for the adapter's whole life; observeForever is not tied to a
        // lifecycle.
        SceneAnimationManager.getInstance().addListener(animationListener)
        LiveEventBus.get("EVENTBUS_PACKUPICON", CardStateProvider.CardIconHolder::class.java)
            .observeForever { onPackUpEvent(it) }
    }

    override fun createItemViewHolder(
        parent: ViewGroup, binding: CardPackUpBinding
    ): RecyclerView.ViewHolder {
        Logger.i(
            "CardPackUpAdapter", "CardNumberAdapter onCreateViewHolder"
        )
        // Binds to the CardStateProvider singleton, not to the item later passed to bindItem.
        binding.iconHolder = CardStateProvider.getInstance().iconHolder
        binding.setCardStateProvider(CardStateProvider.getInstance())
        //将lifecycleOwner设置到binding中
        binding.lifecycleOwner = lifecycleOwner
        // Kept so icon events and getCardView can reach the current view.
        this@CardPackUpAdapter.binding = binding
        (binding.root.layoutParams as? CustomStaggeredLayoutManager.LayoutParams)?.isFullSpan = true
        return BaseBindingAdapter.BindingViewHolder(binding)
    }

    private fun checkUpdateState() {
        // A click during an update animation or a card swap is logged and dropped.
        if (StatusParams.updateAnimationPlaying || StatusParams.isSwappingCard) {
            Logger.d(
                "CardPackUpAdapter",
                "%s isUpdateAnimationPlaying=%s isSwappingCard=%s",
                "HIBOARD_SCENE_STATE",
                StatusParams.updateAnimationPlaying,
                StatusParams.isSwappingCard
            )
            return
        }
        EventHelper2.sendClickToAnimationEvent()
    }

    private fun updateMeasuredHeight(binding: CardPackUpBinding) {
        FloorHeightConfig.packUpHeight = binding.cardNumber.measuredHeight
    }

    private fun setIcon(
        hwImageView: HwImageView, frameLayout: FrameLayout, icon: RelatableItem, iconData: IconData
    ) {
        // A new background drawable is loaded on each call and given 30% alpha: 255 * 0.3 = 76.5,
        // truncated to 76.
        frameLayout.background = frameLayout.context.resources.getDrawable(
            R.drawable.small_icon_background, AppContext.application.theme
        )
        frameLayout.background.alpha = (0xFF * 0.3f).toInt()
        DebugLogUtils.logDebug(
            "%s setIcon, realCardId: %s, hwImageView.tag: %s, iconData.tag: %s",
            "HIBOARD_SCENE_ICON",
            icon.getRealCardId(),
            hwImageView.tag,
            iconData.tag
        )
        // Rebinds when the icon object is empty or null, or when the view's tag names a different
        // icon. A matching tag means the image is already in place.
        if ((iconData.iconObject == "" || iconData.iconObject == null || hwImageView.tag != iconData.tag)) {
            bindIcon(hwImageView, frameLayout, icon, iconData)
        }

        // A matching tag shows the frame at once. For a load still in flight, the frame is left to
        // the load callbacks.
        if (hwImageView.tag == iconData.tag) {
            frameLayout.visibility = View.VISIBLE
        }
    }

    // 处理单个图标
    private fun createIconData(icon: RelatableItem): IconData {
        // Each call makes a new IconData that CardIconHelper fills from the item.
        val iconData = IconData()
        CardIconHelper.fillIconData(iconData, icon)
        return iconData
    }
}
