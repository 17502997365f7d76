/*
 * Keeps prebuilt views, data bindings and banner images for the feed's choice channel, so screens
 * can take them instead of inflating or downloading them at display time. preLoadChannelCards is
 * the entry point: it inflates the channel root once, starts banner preloading, and picks card
 * layouts for up to four feed items through inflateItemByType. Inflation goes through
 * AsyncLayoutInflater, and each callback binds the view and appends it to a synchronized pool for
 * its card type. Banner drawables are fetched with Glide in parallel coroutines and stored by URL.
 * clearViewCache empties the view pools, while removeInvalidDrawables and preLoadSelectedData trim
 * the drawable map; one shared instance is exposed through the companion object.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

import java.util.Collections

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ChoicePreLoadCacheManager {
    /**
     * Holds the inflated channel root; inflateChannelView adds one only while this list is empty.
     */
    val channelViews = Collections.synchronizedList(mutableListOf<View>())
    private val spareViews = Collections.synchronizedList(mutableListOf<View>())

    /**
     * Only the key "vital_news" is written, holding the single outer list binding built by
     * inflateVitalNews.
     */
    val vitalNewsBindings =
        Collections.synchronizedMap(mutableMapOf<String, ViewDataBinding>())
    val vitalNewsCards =
        Collections.synchronizedList(mutableListOf<ItemVitalNewsBinding>())

    val bigCoverCards =
        Collections.synchronizedList(mutableListOf<ItemBigCoverBinding>())

    val rightCoverCards =
        Collections.synchronizedList(mutableListOf<ItemRightCoverBinding>())

    val threeCoverCards =
        Collections.synchronizedList(mutableListOf<ItemThreeCoverBinding>())

    val doubleCoverCardListItems =
        Collections.synchronizedList(mutableListOf<ItemDoubleCoverCardListBinding>())
    val textAboveOneCoverCards =
        Collections.synchronizedList(mutableListOf<TextAboveCoverBinding>())

    val littleVideoCardListItems =
        Collections.synchronizedList(mutableListOf<ItemLittleVideoCardListBinding>())

    val littleVideoCards =
        Collections.synchronizedList(mutableListOf<LittleVideoCardBinding>())

    /**
     * Banner 图片预加载 Drawable 缓存 Map
     * Key：图片 URL
     * Value：Drawable
     */
    private val bannerDrawables = HashMap<String, Drawable>()

    private fun inflateBigCover(asyncLayoutInflater: AsyncLayoutInflater) {
        // The pool is checked only for emptiness, so a call made while a card is cached inflates
        // nothing; the other single-card methods use the same guard.
        if (bigCoverCards.isNotEmpty()) {
            return
        }
        // With a null parent the root's layout attributes are not turned into layout params, and
        // ?.apply caches the binding only when bind returns one.
        asyncLayoutInflater.inflate(
            R.layout.item_big_cover, null
        ) { view, resid, parent ->
            DataBindingUtil.bind<ItemBigCoverBinding>(view)?.apply {
                bigCoverCards.add(this)
            }
        }
    }

    /**
     * 预加载精选频道卡片
     *
     * @param bannerList Banner 卡片列表
     * @param list 信息流卡片列表，只预加载前 4 条
     */
    fun preLoadChannelCards(bannerList: List<FeedBannerItem>?, list: List<InfoStream>?) {
        // With no inflater available the whole preload is skipped, including the banners.
        val layoutInflater =
            AsyncInflaterProvider.asyncLayoutInflater
                ?: return
        inflateChannelView(layoutInflater)
        preLoadBanner(bannerList)
        // Only the first four items are looked at, e.g. a list of 6 inflates layouts for items 0
        // to 3; a null list inflates no cards.
        list?.take(4)?.forEach {
            inflateItemByType(it, layoutInflater)
        }
    }

    private fun inflateDoubleCoverCardList(asyncLayoutInflater: AsyncLayoutInflater) {
        if (doubleCoverCardListItems.isNotEmpty()) {
            return
        }
        asyncLayoutInflater.inflate(
            R.layout.item_double_cover_card_list, null
        ) { view, resid, parent ->
            DataBindingUtil.bind<ItemDoubleCoverCardListBinding>(view)?.apply {
                doubleCoverCardListItems.add(this)
            }
        }
    }

    private fun inflateLittleVideoCards(asyncLayoutInflater: AsyncLayoutInflater) {
        // Tops the list pool up to two, and each list item queues four cards with it. With 0
        // cached list items this queues 2 list layouts and 8 card layouts, with 1 cached it queues
        // 1 and 4, and with 2 or more nothing; the card pool size is not checked.
        val count = 2 - littleVideoCardListItems.size
        if (count > 0) {
            for (i in 0 until count) {
                // A fresh FrameLayout parent lets the root's layout attributes resolve as
                // FrameLayout params; AsyncLayoutInflater does not attach the view to it.
                asyncLayoutInflater.inflate(
                    R.layout.item_little_video_card_list, FrameLayout(serviceCoreGlobalContext)
                ) { view, resid, parent ->
                    DataBindingUtil.bind<ItemLittleVideoCardListBinding>(view)?.apply {
                        littleVideoCardListItems.add(this)
                    }
                }
                for (i in 0 until 4) {
                    asyncLayoutInflater.inflate(
                        R.layout.item_little_video_card, FrameLayout(serviceCoreGlobalContext)
                    ) { view, resid, parent ->
                        DataBindingUtil.bind<LittleVideoCardBinding>(view)?.apply {
                            littleVideoCards.add(this)
                        }
                    }
                }
            }
        }
    }

    private fun inflateTextAboveOneCover(asyncLayoutInflater: AsyncLayoutInflater) {
        if (textAboveOneCoverCards.isNotEmpty()) {
            return
        }
        asyncLayoutInflater.inflate(
            R.layout.item_text_above_one_cover, null
        ) { view, resid, parent ->
            DataBindingUtil.bind<TextAboveCoverBinding>(view)?.apply {
                textAboveOneCoverCards.add(this)
            }
        }
    }

    /**
     * 预加载右侧图片卡片
     */
    private fun inflateRightCover(asyncLayoutInflater: AsyncLayoutInflater) {
        if (rightCoverCards.isNotEmpty()) {
            return
        }
        asyncLayoutInflater.inflate(
            R.layout.item_right_cover, null
        ) { view, resid, parent ->
            DataBindingUtil.bind<ItemRightCoverBinding>(view)?.apply {
                rightCoverCards.add(this)
            }
        }
    }

    /**
     * 预加载三图卡片
     */
    private fun inflateThreeCover(asyncLayoutInflater: AsyncLayoutInflater) {
        if (threeCoverCards.isNotEmpty()) {
            return
        }
        asyncLayoutInflater.inflate(
            R.layout.item_three_cover, null
        ) { view, resid, parent ->
            DataBindingUtil.bind<ItemThreeCoverBinding>(view)?.apply {
                threeCoverCards.add(this)
            }
        }
    }


    private fun inflateVitalNews(asyncLayoutInflater: AsyncLayoutInflater, item: InfoStream) {
        //预加载重要新闻外层
        if (vitalNewsBindings["vital_news"] == null) {
            // The outer list layout is inflated only while no binding is stored under
            // "vital_news".
            asyncLayoutInflater.inflate(
                R.layout.item_vital_news_list, null
            ) { view, resid, parent ->
                DataBindingUtil.bind<RecyclerViewBinding>(view)?.apply {
                    vitalNewsBindings["vital_news"] = this
                }
            }
        }
        //预加载重要新闻卡片
        val hasCount = item.bodyJson?.infos?.size ?: 0
        // At least five cards are kept ready, more if the item carries more infos: 3 infos need 5,
        // 8 infos need 8. With 5 needed and 2 cached, three inflations are queued; a null body
        // counts as 0 infos.
        val needCount = if (hasCount < 5) 5 else hasCount
        if (needCount > vitalNewsCards.size) {
            val residueCount = needCount - vitalNewsCards.size
            for (i in 0 until residueCount) {
                asyncLayoutInflater.inflate(
                    R.layout.item_vital_news, null
                ) { view, resid, parent ->
                    DataBindingUtil.bind<ItemVitalNewsBinding>(view)?.apply {
                        vitalNewsCards.add(this)
                    }
                }
            }
        }
    }

    /**
     * 按卡片类型和封面样式预加载对应布局
     */
    fun inflateItemByType(item: InfoStream?, asyncLayoutInflater: AsyncLayoutInflater) {
        if (item == null) {
            return
        }
        // The item class picks the layout family; for classes "101" to "103" the cover width picks
        // the card, and any class not listed is ignored.
        when (item.infoClass) {
            "101", "102", "103" -> {
                when (item.coverWidth) {
                    1 -> inflateBigCover(asyncLayoutInflater)
                    2 -> inflateThreeCover(asyncLayoutInflater)
                    // Cover width 0 is handled the same as 3, both using the right cover card.
                    3, 0 -> inflateRightCover(
                        asyncLayoutInflater
                    )

                    else -> {
                        //异常参数，不处理
                    }
                }
            }

            "201" -> inflateVitalNews(asyncLayoutInflater, item)
            "205" -> inflateDoubleCoverCardList(asyncLayoutInflater)
            "202" -> inflateLittleVideoCards(asyncLayoutInflater)
            "105" -> inflateTextAboveOneCover(asyncLayoutInflater)
        }
    }

    private fun inflateChannelView(asyncLayoutInflater: AsyncLayoutInflater) {
        if (channelViews.isNotEmpty()) {
            return
        }
        asyncLayoutInflater.inflate(
            R.layout.fragment_choice_channel, null
        ) { view, _, _ ->
            channelViews.add(view)
        }
    }

    /**
     * Empties every view pool and the channel root list but leaves bannerDrawables untouched;
     * afterwards each emptiness guard passes again, so the next preload inflates everything anew.
     */
    fun clearViewCache() {
        Logger.d("removeALlViewCache")
        vitalNewsBindings.clear()
        vitalNewsCards.clear()
        bigCoverCards.clear()
        rightCoverCards.clear()
        threeCoverCards.clear()
        littleVideoCardListItems.clear()
        littleVideoCards.clear()
        doubleCoverCardListItems.clear()
        textAboveOneCoverCards.clear()
        channelViews.clear()
        spareViews.clear()
    }

    /**
     * 移除 URL 不在 urlList 中的 Banner 图片缓存
     */
    fun removeInvalidDrawables(urlList: List<String>) {
        // Any throwable is only logged, so an error midway leaves the entries removed so far gone.
        try {
            val before = bannerDrawables.size
            // Removing through the key set's iterator deletes the matching map entries without a
            // ConcurrentModificationException during the walk. Example: 5 cached URLs with 3 still
            // in urlList logs removeCount=2.
            bannerDrawables.keys.iterator().apply {
                while (hasNext()) {
                    if (!urlList.contains(next())) {
                        remove()
                    }
                }
            }
            val after = bannerDrawables.size
            Logger.i("FeedBanner removeInvalidateDrawable removeCount=${before - after}")
        } catch (e: Throwable) {
            Logger.e("FeedBanner removeInvalidateDrawable error=$e")
        }
    }

    /**
     * Banner 图片预加载监听
     * 加载成功或失败都会打印日志并恢复等待中的协程
     */
    private inner class BannerPreloadListener(
        private val url: String,
        private val cont: CancellableContinuation<Unit>
    ) : RequestListener<Drawable> {

        /**
         * A failure stores nothing, so a later preLoadSelectedData call tries this URL again.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            Logger.e("FeedBanner preloadBannerImage $url error=$e")
            resumeIfActive(cont = cont, value = Unit)
            // Returning true tells Glide the event was handled, so the target created by submit is
            // not notified.
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Logger.d("FeedBanner preloadBannerImage $url success")
            // Stored under the same URL string that preLoadSelectedData checks to skip repeat
            // loads.
            bannerDrawables[url] = resource
            resumeIfActive(cont = cont, value = Unit)
            return true
        }
    }

    /**
     * Resumes only a still-active continuation, so a cancelled or already resumed waiter is left
     * alone; an error thrown by resume is logged instead of reaching Glide's callback.
     */
    private fun <T> resumeIfActive(
        cont: CancellableContinuation<T>,
        value: T
    ) {
        try {
            // 防御性判断
            if (cont.isActive) {
                cont.resume(value)
            }
        } catch (t: Throwable) {
            Logger.w("FeedBanner loadAndSaveImage resumeIfActive e=$t")
        }
    }

    private suspend fun loadAndSaveImage(
        url: String,
        width: Int,
        height: Int
    ) {
        // The coroutine stays suspended until BannerPreloadListener resumes it on success or
        // failure; the future returned by submit is not kept, and width and height set the size
        // Glide loads to.
        suspendCancellableCoroutine<Unit> { cont ->
            Glide
                .with(serviceCoreGlobalContext)
                .load(url)
                .listener(
                    BannerPreloadListener(
                        url = url,
                        cont = cont
                    )
                )
                .submit(width, height)
        }
    }

    private fun preLoadBanner(list: List<FeedBannerItem>?) {
        if (list == null) {
            return
        }
        // Runs in a new Default-dispatcher scope that is not kept, so the caller does not wait and
        // the work is not tied to any screen's lifetime.
        CoroutineScope(Dispatchers.Default).launch {
            FeedBannerController.instance.apply {
                val size = list.size
                // initBanner receives the banner count before any image load starts.
                initBanner(size)
            }
            preLoadSelectedData(list)
        }
    }

    /**
     * Loads every banner image not already cached and returns once all started loads have
     * finished; needRemove drops the whole drawable cache first, so each item is fetched again.
     */
    suspend fun preLoadSelectedData(list: List<FeedBannerItem>?, needRemove: Boolean = false) {
        coroutineScope {
            if (list == null) {
                return@coroutineScope
            }

            if (needRemove) {
                //移除bannerDrawables有预加载的背景图片
                bannerDrawables.clear()
            }


            // Example: a width of 320 gives a height of 180. Both must be positive, otherwise the
            // method logs and loads nothing.
            val width = DIM_56()
            // 高度按 16:9 比例计算
            val height = (width * 0.5625f).toInt()
            val deferredList = ArrayList<Deferred<Unit>>()
            if (width <= 0 || height <= 0) {
                Logger.d("FeedBanner begin preloadBannerImage failed, width or height <= 0")
                return@coroutineScope
            }
            Logger.d("FeedBanner begin preloadBannerImage size=${list.size}")
            // 记录开始的时间
            val beginTime = SystemClock.elapsedRealtimeNanos()
            // 同时并行加载
            list.forEach {
                // The title field serves as the image URL and cache key; items with a null or
                // empty title are skipped with an error log.
                val title = it.title
                if (title.isNullOrEmpty()) {
                    Logger.e("FeedBanner preloadBannerImage url is null, uniqueId=${it.uniqueId}")
                    return@forEach
                }
                // 如果缓存里已经有了, 不需要再预加载
                if (bannerDrawables[title] != null) {
                    Logger.d("FeedBanner preloadBannerImage, ${it.uniqueId} already exist")
                    return@forEach
                }
                // Each async child runs inside this coroutineScope, so loads run concurrently and
                // a child that throws cancels the others and fails the call.
                async {
                    loadAndSaveImage(
                        url = title,
                        width = width,
                        height = height
                    )
                }.apply {
                    deferredList.add(this)
                }
            }
            // 等待所有任务完成
            deferredList.awaitAll()
            // 记录结束的时间
            val costTime =
                (SystemClock.elapsedRealtimeNanos() - beginTime) / 1_000_000
            // costTime is elapsed nanoseconds divided by 1_000_000, so it is logged in
            // milliseconds.
            Logger.d("FeedBanner preloadBannerImage finish costTime=${costTime}")
        }
    }

    companion object {
        /**
         * lazy uses synchronized initialization by default, so concurrent first access still
         * creates only one instance.
         */
        val instance by lazy {
            ChoicePreLoadCacheManager()
        }

        /**
         * JvmName makes Java callers reach this getter as instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance(): ChoicePreLoadCacheManager = instance
    }
}
