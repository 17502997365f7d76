/*
 * Renders a RecyclerView grid of at most ten featured services, using a plain or an HOS layout for
 * each item depending on isHosData. updateData stores the category model and code, and
 * buildExposureParams reads them later. As a result, exposure (type 0), click (1) and long-press
 * (2) reporting maps all carry the same category fields. HOS rows also ask the
 * OperationResourceProvider for an operation button, a download-icon overlay and extra SDK
 * reporting values. Clicks go to the constructor callback, long presses go to a lazily created
 * FastAppTouchBinder, and both pass categoryCode into convertFastApp.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.toJson
import java.util.LinkedHashMap

class FeaturedServiceAdapter2(
    private val fastAppManager: ViewActionHandler,
    private val menuPopSelectedListener: FastAppTouchBinder.ExposureListener,
    private val containerLayout: ViewGroup?,
    private val helper: OperationResourceProvider,
    private val itemClickListener: (LinkedHashMap<String, String>, FeaturedService, FastApp) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "FeaturedServiceGridAdapter"
    }

    /**
     * Set only in onAttachedToRecyclerView. Until then the long-press scroll is skipped through
     * the safe call.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Stays null until updateData runs. While it is null, buildExposureParams leaves floor,
     * category_code and category_name empty.
     */
    private var model: CategoryEntity? = null

    /**
     * Replaced as a whole list. Entries past index 9 are never bound because getItemCount caps the
     * count at ten.
     */
    var data: List<FeaturedService> =
        listOf()

    /**
     * 保存不同卡片category_code方便上报打点
     */
    var categoryCode: String = ""
    /**
     * Read once when the adapter is built, with "1" as the default. Any other value makes
     * updateBlurVisibility switch the download icon's blur off; "1" leaves the view's blur setting
     * untouched.
     */
    private val iconBlurConfig: String? = SPUtils.getString(
        AppContext.getGlobalContext(), "APP_CONFIG_FILE",
        "downloadIconViewBlur", "1"
    )

    // 图标圆角半径（像素）
    private val cornerRadius by lazy {
        // Resolved on first use from the global context rather than the parent view's context,
        // then reused for every icon.
        AppContext.getGlobalContext().getResources()
            .getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_corner_radius_small)
    }
    /**
     * A single binder is shared by all rows, and every bind re-attaches it to that row's root
     * view.
     */
    private val popupMenu by lazy {
        FastAppTouchBinder(fastAppManager, menuPopSelectedListener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Any viewType other than 0 gets the HOS layout, which matches getItemViewType returning only
     * 0 or 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) { // 普通服务视图
            val binding =
                DataBindingUtil.inflate<FeaturedServiceBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_featured_grid_service, parent, false
                )
            ServiceViewHolder(binding)
        } else { // HOS服务视图
            val binding =
                DataBindingUtil.inflate<FeaturedHosServiceBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_featured_grid_hos_service, parent, false
                )
            HosServiceViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position is always below getItemCount, so it never exceeds index 9 even when data is
        // longer.
        val item = data[position]
        when (holder) {
            is ServiceViewHolder -> bindServiceViewHolder(holder, item, position)
            is HosServiceViewHolder -> bindHosViewHolder(holder, item, position)
            else -> Logger.e(TAG, "invalid viewHolder")
        }
    }

    fun bindServiceViewHolder(
        holder: ServiceViewHolder,
        item: FeaturedService,
        position: Int,
    ) {
        // Builds exposure params with type 0 at bind time. The error and placeholder drawables are
        // the same, so a failed load looks like an unloaded one.
        val binding = holder.binding
        binding.setService(item)
        val exposureParams =
            buildExposureParams(0, item, position)
        binding.exposureLayout.exposureBindData = exposureParams
        binding.exposureLayout.itemType = "1"

        // 设置服务图标
        binding.image.loadImage(item.picIconSmallUrl) {
            it.bitmapConfig = Bitmap.Config.RGB_565
            it.fadeIn = true
            it.isRoundedCorners = true
            it.radius = cornerRadius.toFloat()
            it.errorRes = R.drawable.shape_fast_service_app_bg
            it.placeholderRes = R.drawable.shape_fast_service_app_bg
            it.muted = false
            it.enabled = false
        }
        popupMenu.bindZoomTouch(
            binding.root, binding.root
        )
        bindClickListener(binding.root, item, position)
        bindLongClickListener(binding.root, position, item, binding.image)
    }

    fun bindHosViewHolder(
        holder: HosServiceViewHolder,
        item: FeaturedService,
        position: Int,
    ) {
        // Same binding as the plain row, plus the download-icon overlay and the operation button,
        // which both depend on the operation resource for this serviceId.
        val binding = holder.binding
        binding.setService(item)
        val exposureParams =
            buildExposureParams(0, item, position)
        binding.exposureLayout.exposureBindData = exposureParams
        binding.exposureLayout.itemType = "1"
        binding.image.loadImage(item.picIconSmallUrl) {
            it.bitmapConfig = Bitmap.Config.RGB_565
            it.fadeIn = true
            it.isRoundedCorners = true
            it.radius = cornerRadius.toFloat()
            it.errorRes = R.drawable.shape_fast_service_app_bg
            it.placeholderRes = R.drawable.shape_fast_service_app_bg
            it.muted = false
            it.enabled = false
        }

        // Runs on every bind so that a recycled holder hides an overlay left over from a previous
        // item.
        updateBlurVisibility(holder, item)
        // The operation button is shown and updated only when a resource exists for this service id.
        val opResource = helper.getOperationResource(item.serviceId)
        if (opResource != null) {
            binding.hosOptButton.setOperationResource(opResource)
            binding.hosOptButton.visibility = View.VISIBLE
        } else {
            binding.hosOptButton.visibility = View.GONE
        }
        popupMenu.bindZoomTouch(
            binding.root,
            binding.root
        )
        bindClickListener(binding.root, item, position)
        bindLongClickListener(binding.root, position, item, binding.image)
    }

    private fun updateBlurVisibility(holder: HosServiceViewHolder, item: FeaturedService) {
        // The icon shows only when the resource recommends a download, the app is not installed,
        // and no recall landing URL exists. TextUtils.isEmpty treats a null URL as empty.
        val opResource = helper.getOperationResource(item.serviceId)
        // 推荐下载且应用未安装，并且没有召回落地页时才展示
        if (isRecallEligible(opResource) && TextUtils.isEmpty(getRecallLandingUrl(opResource, item))) {
            // setIsBlur(false) is called only when the config differs from "1"; otherwise the view
            // keeps whatever blur state it already has.
            if (iconBlurConfig != "1") {
                holder.binding.downloadIconView.setIsBlur(false) // 关闭模糊模式
            }
            holder.binding.downloadIconView.visibility = View.VISIBLE
        } else {
            holder.binding.downloadIconView.visibility = View.GONE
        }
    }

    private fun isRecallEligible(opResource: OperationResource?): Boolean {
        // A null resource yields false through the safe call, and the smart cast then allows the
        // non-null isDownloadAppInstalled call.
        return opResource?.isDownloadRecommend() == true && !opResource.isDownloadAppInstalled()
    }

    /**
     * 根据不同类型获取recallLandingUrl
     */
    fun getRecallLandingUrl(
        opResource: OperationResource?, item: FeaturedService,
    ): String? {
        // 通过resource.getRecallList()
        return opResource?.recallList?.recallList?.let { recallInfos ->
            for (recallInfo in recallInfos) {
                // The first entry that returns wins. Type "0" returns the preload URL only when
                // item.supportRecall is true, otherwise the loop moves on; type "1" returns the
                // updater URL even if it is null; other types are skipped. Example: with ["0" and
                // supportRecall false, "1"], the updater URL is returned.
                when (recallInfo.recallType) {
                    "0" -> {
                        if (item.supportRecall) {
                            return recallInfo.appInfoForPreload?.getLandingPageUrl()
                        }
                    }

                    "1" -> return recallInfo.appInfoForUpdater?.getLandingPageUrl()
                }
            }
            // Reached when no entry returned, including an empty list. A null resource or recall
            // list produces null before the loop starts.
            null
        }
    }

    private fun bindClickListener(
        itemView: View,
        item: FeaturedService,
        offset: Int,
    ) {
        // The map is built with type 1 at click time, so it reflects the model and categoryCode
        // current at the moment of the click, not at bind time.
        itemView.setOnClickListener(View.OnClickListener { v: View? ->
            if (!DoubleClickUtils.isDoubleClick(v)) {
                itemClickListener(
                    buildExposureParams(1, item, offset),
                    item,
                    item.convertFastApp(categoryCode)
                )
            }
        })
    }

    private fun bindLongClickListener(
        itemView: View,
        offset: Int,
        item: FeaturedService,
        prominentView: View,
    ) {
        // The listener is cleared explicitly because holders are recycled and could otherwise keep
        // a long-click handler from an earlier non-download item.
        if (item.isDownLoadService) {
            Logger.e(TAG, "DownLoadService do not support long click :" + item.serviceName)
            itemView.setOnLongClickListener(null)
        } else {
            itemView.setOnLongClickListener(View.OnLongClickListener { v: View? ->
                recyclerView?.scrollToPosition(offset)
                containerLayout?.let {
                    popupMenu.bindProminentView(
                        prominentView,
                        it,
                        item.convertFastApp(categoryCode),
                        buildExposureParams(2, item, offset)
                    )
                } ?: Logger.e(TAG, "containerLayout is null")
                true
            })
        }
    }

    /**
     * 两种类型 0为普通服务，1为HOS服务
     */
    override fun getItemViewType(position: Int): Int {
        // Returns 1 for HOS items and 0 otherwise, and onCreateViewHolder picks the layout from
        // this value.
        return if (data[position].isHosData) 1 else 0
    }

    override fun getItemCount(): Int {
        // 最多展示10个
        return data.size.coerceAtMost(10)
    }

    override fun getItemId(position: Int): Long {
        // A null serviceId becomes the text "null", which fails parsing just as any non-numeric id
        // does, so both map to -1.
        return data[position].serviceId.toString().toLongOrNull() ?: -1L
    }

    fun indexOfService(featuredService: FeaturedService): Int {
        // Searches the full list by equals, so it can return an index of 10 or more that is never
        // displayed, or -1 when the service is absent.
        return data.indexOf(featuredService)
    }

    /**
     * 更新适配器数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(
        model: CategoryEntity,
        categoryCode: String, newData: List<FeaturedService>,
    ) {
        // The model and code are stored before the notify call so that every rebind builds its
        // params from the new category.
        this.model = model
        this.categoryCode = categoryCode
        data = newData
        notifyDataSetChanged()
    }

    /**
     * 根据类型构建差异化的exposureParams
     *
     * @param exposureType 事件类型
     * @param item         FeaturedService
     * @param offset       item在list中的位置
     */
    private fun buildExposureParams(
        exposureType: Int, item: FeaturedService,
        offset: Int,
    ): LinkedHashMap<String, String> {
        val tpId: String
        val tpName: String
        val floor: String

        // This local shadows the categoryCode property and is filled from the model; the property
        // is still used for channel_id and convertFastApp.
        var categoryCode = ""
        var categoryName = ""
        tpId = "SBB"
        tpName = "hiboard_featured_icon_service_page"
        // model is a mutable property, so Kotlin cannot smart-cast it, which is why the explicit
        // casts below are needed.
        if (model is CategoryEntity.CustomCategoryEntity) {
            // 自定义分类
            val mCustomModel =
                model as CategoryEntity.CustomCategoryEntity
            categoryCode = mCustomModel.data.shelfCategoryCode
            categoryName = mCustomModel.data.shelfCategoryName ?: ""
            // shelfCategoryType "1" gives floor "14"; any other value, including null, gives "11".
            floor = if ("1" == mCustomModel.data.shelfCategoryType) "14" else "11"
        } else if (model is CategoryEntity.ServiceCategoryEntity2) {
            // 服务分类
            val mCategoryModel =
                model as CategoryEntity.ServiceCategoryEntity2
            categoryCode = mCategoryModel.data.serviceCategoryCode
            categoryName = mCategoryModel.data.serviceCategoryName ?: ""
            floor = "12"
        } else { // 其他类型置空
            // Covers a null model and any other CategoryEntity subtype.
            floor = ""
        }
        val ext = LinkedHashMap<String, String>()
        ext["event_type"] = exposureType.toString()
        ext["tp_id"] = tpId
        ext["tp_name"] = tpName
        ext["floor"] = floor
        ext["service_id"] = item.serviceId ?: ""
        ext["service_name"] = item.serviceName ?: ""
        ext["brand_name"] = item.brandName ?: ""
        ext["service_source"] = "0"
        // Only the first skip URL is checked for the package name.
        if (!item.skipUrls.isNullOrEmpty()) {
            val skipUrl = item.skipUrls?.getOrNull(0)
            // 包名为com.baidu.swan时在打点中带上package_name
            if (skipUrl?.pkgName == "com.baidu.swan") {
                ext["package_name"] = "com.baidu.swan"
            }
        }
        if (item.isHosData) {
            ext["channel_id"] =
                helper.getOperationValue(offset, this.categoryCode)
            ext["source_type"] = "1"
            ext["sdk_source_type"] =
                helper.getOperationText(item.serviceId).toString()
            // 获取 SDK 上报信息并转换为 JSON 字符串
            val reportInfo =
                helper.getOperationResource(item.serviceId)?.launchInfo?.reportInfo
            reportInfo?.let { info ->
                info.toJson()?.let { json ->
                    ext["repo_info"] = json
                }
            }
        }
        // A missing operation resource counts as not installed, so recall_types is still added in
        // that case.
        if (item.isDownLoadService) {
            // 下载类服务的应用未安装时上报recall_types
            val needInstalled =
                helper.getOperationResource(item.serviceId)?.isDownloadAppInstalled() ?: false
            if (!needInstalled) {
                ext["recall_types"] = helper.getOperationUrl(item.serviceId)
            }
        }
        ext["category_code"] = categoryCode
        ext["category_name"] = categoryName
        ext["algo_trace_id"] = item.algoTraceId ?: ""
        ext["algo_id"] = item.algoId ?: ""
        return ext
    }

    /**
     * 快捷服务View
     */
    class ServiceViewHolder(
        val binding: FeaturedServiceBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * HOS服务View
     */
    class HosServiceViewHolder(
        val binding: FeaturedHosServiceBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
