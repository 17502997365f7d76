/*
 * Coordinates the feed pages hosted in one activity. addMainPage installs the shared main pager as
 * the activity's content, registers a result launcher and moves entry data from the launching
 * intent into the manager's state. Later calls fan out over getFeedPages: activity results go to
 * resumed pages, back presses go to the page at the pager's current position, and multi-window or
 * video bar changes go to short video pages. The activity is held only weakly, so context becomes
 * null once it is collected.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.remoteservice.IFeedDataCallback
import com.hihonor.feed.service.FeedDataService
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.ui.page.shortvideo.FeedShortVideoPage
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

private const val TAG = "FeedPageManager"

object FeedPageManager: BaseMainManager() {
    private var contextRef: WeakReference<Context>?=null

    private var _uniqueId = ""

    val context: Context?
        get() = contextRef?.get()

    var uniqueId: String
        get() = _uniqueId
        set(value) {
            _uniqueId = value
        }

    /**
     * 由外发起的返回事件
     */
    fun onActivityResult(activityResult: ActivityResult) {
        getFeedPages().forEach {
            // Only a page in the resumed state receives the result.
            if (it.pageLifecycleState == Lifecycle.Event.ON_RESUME) {
                it.onActivityResult(activityResult)
            }
        }
    }

    fun initVideoBar() {
        Logger.d(TAG, "initFeedVideoBar")
        getFeedPages().forEach {
            if (it is FeedShortVideoPage) {
                (it.getPageManager() as? ShortVideoFragment)?.initViews2()
            }
        }
    }

    fun initView(showingTabId: String) {
        Logger.d(TAG, "initView")
        //先更新状态,再执行其他操作
        FeedMainPager.peekInstance()?.apply {
            prepareShow()
        }
        // Skipped, like prepareShow, when no main pager exists yet; the tab id is passed along
        // with the data path and enter info that addMainPage stored.
        FeedMainPager.peekInstance()?.apply {
            setEnterParams(showingTabId, getDataPath(), getEnterNewsInfo())
        }

        registerDataObserver()

        getFeedViewModel().checkMainProcess()
    }
    /**
     * 返回事件
     */
    fun onBackPressed2() : Boolean {
        Logger.d(TAG, "onBackPressed")
        // Returns true when there is no view pager or the current position lies beyond the page
        // list; otherwise the current page decides.
        feedViewPager?.let {
            val currentPos = it.currentItem
            if (currentPos < getFeedPages().size){
                val pager = getFeedPages()[currentPos]
                return pager.onBackPressed()
            }
        }
        return true
    }

    fun onMultiWindowModeChanged(isInMultiWindowMode : Boolean) {
        Logger.d(TAG, "onMultiWindowModeChanged")
        getFeedPages().forEach {
            if (it is FeedShortVideoPage) {
                (it.getPageManager() as? ShortVideoFragment)?.exitFullscreenWhenSmall(isInMultiWindowMode)
            }
        }
    }

    /*
    * 设置主页面
    */
    @SuppressLint("RestrictedApiAndroidX")
    fun addMainPage(activity : Activity) : FeedMainPager{
        Logger.d(TAG, "addMainPage")
        // Held weakly because this object lives for the whole process and would otherwise keep the
        // activity alive.
        this.contextRef = WeakReference(activity)

        // registerForActivityResult must be called before the activity reaches STARTED, so this
        // method has to run early, for example in onCreate. The cast throws for an activity that
        // is not a ComponentActivity.
        val launcher: ActivityResultLauncher<Intent> =
            (activity as ComponentActivity).registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onActivityResult(result)
            }
        setLauncher(launcher)


        val feedMainPager = FeedMainPager.getInstance()
        // The pager is a shared instance and a view can have only one parent, so it is detached
        // from any earlier container first.
        feedMainPager.parent?.apply {
            (this as ViewGroup).removeAllViews()
        }
        activity.setContentView(feedMainPager)

        val intent = activity.intent
        val extra = intent?.extras?.get("extra") as? Bundle
        //数据上报的唯一标识
        setDataPath(extra?.getString("unique_id"))
        //埋点信息
        setEnterNewsInfo(intent?.getParcelableExtra<EnterNewsInfo>("enter_news_info"))
        // 移除信息
        intent?.removeExtra("enter_news_info")
        // The bundle is put back without unique_id, so a later read of this intent no longer finds
        // the id.
        extra?.apply {
            remove("unique_id")
            intent.putExtra("extra" , this)
        }

        // Missing extras or a missing isFromOutSide flag count as false.
        setReleased(intent?.extras?.getBoolean("isFromOutSide") ?: false)
        getDataPath()?.let {
            FeedBannerController.getInstance().syncPositionWithId(it)
        }
        return feedMainPager
    }

    /*
     * 绑定数据service
     * @param intent 启动intent
     */
    fun bindDataService(intent: Intent?){
        val dataService = FeedDataService
        // Only the first callback is kept, and later intents are ignored while one is set. A
        // missing bundle or binder stores a null callback, so the next call tries again.
        if (dataService.getDataCallback() == null) {
            val bundle: Bundle? = intent?.getBundleExtra("extra")
            val callback: IFeedDataCallback? = bundle?.getBinder("feedDataCallback")?.let {
                IFeedDataCallback.FeedDataCallbackStub.asInterface(it)
            }
            dataService.setDataCallback(callback)
        }
    }

    fun clearUniqueId() {
        Logger.d(TAG, "clearUniqueId")

        FeedMainPager.peekInstance()?.clearUniqueId()
    }

    fun bindAnimCallback(rootContainer: FeedAnimContainer, animCallback: PageAnimListener) {
        rootContainer.animCallback = animCallback
    }
}
