/*
 * Base fragment that holds off inflating its data-binding layout until the fragment first becomes
 * visible. onCreateView only returns an empty FrameLayout host. setUserVisibleHint, onResume,
 * onHiddenChanged, onPause and onStop all lead into updateVisibility. On the first visible pass
 * after a reset, updateVisibility calls dataBindView, then onLazyLoad, then markBindingLoaded.
 * Each visible span is timed from visibleStartTime, and ending it fires onLoadStateChanged(false)
 * and reportEvents. Parent and child fragments of this type pass visibility through
 * pendingVisibility, so a child stays hidden while its parent's hint is false.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 实现一个支持DataBinding的抽象基类Fragment
 * 支持数据懒加载，和自动的Data Binding布局管理
 */
@NBSInstrumented
abstract class BaseDataBindingLazyLoadFragment : BaseModel() {

    /**
     * Main-looper handler that forwards only MSG_DELAYED messages to onDelayed; onDestroyView
     * removes all of its pending messages and callbacks.
     */
    private val mainHandler = LazyLoadHandler(Looper.getMainLooper())
    val handler: Handler by lazy { mainHandler }

    /**
     * 是否首次加载
     */
    var firstLoad = true

    /**
     * 数据是否已经加载完毕
     * 注意：数据加载完毕并不一定可见
     */
    private var bindingLoaded = false

    /**
     * 是否可以被用户看到
     */
    var visible = false
        private set

    /**
     * 是否已经创建View
     */
    var viewCreated = false
        private set

    /**
     * DataBinding的布局config
     */
    protected abstract fun getBindingConfig(): ViewModelHolder

    /**
     * DataBinding对象
     */
    var mBinding: ViewDataBinding? = null
        private set

    fun getBinding(): ViewDataBinding? = mBinding

    /**
     * Stored by onCreateView for the later dataBindView call, which uses inflater!!, so
     * dataBindView must not run before onCreateView has stored it.
     */
    private var inflater: LayoutInflater? = null
    private var container: ViewGroup? = null
    /**
     * Host created once per fragment instance and returned from every onCreateView; the binding
     * root is added to it.
     */
    var rootView: FrameLayout? = null
        private set

    /**
     * 是否已经初始化Binding相关数据
     */
    val isReady: Boolean
        get() = !firstLoad

    /**
     * 懒加载，可见且数据尚未加载时调用
     */
    protected abstract fun onLazyLoad(firstLoad: Boolean)
    /**
     * Called by dataBindView just before getBindingConfig, once for each new binding.
     */
    protected abstract fun prepareData()

    /**
     * 可见状态变化时调用
     */
    @CallSuper
    protected open fun onLoadStateChanged(loaded: Boolean, firstLoad: Boolean) {
        // Records the last reported state, so overrides must call super to keep loaded in step.
        this.loaded = loaded
    }

    /**
     * [handler]收到[MSG_DELAYED]消息时调用
     */
    protected open fun onDelayed() {
    }

    /** 不可见时上报事件 **/
    protected open fun reportEvents(eventMap: LinkedHashMap<String, String>) {}

    /**
     * 浏览开始的时间点
     *
     * 此值会在[updateVisibility]中改变
     */
    private var visibleStartTime: Long = 0

    /**
     * 最近一次可见的时间长度
     * 此值会在[updateVisibility]中更新
     */
    var visibleDuration: Long = 0
        private set

    /** 是否已收到过setUserVisibleHint **/
    private var hintReceived = false

    /** 因父Fragment不可见而暂缓的可见状态 **/
    private var pendingVisibility = false

    /**
     * 主线程Handler，收到延时消息时回调[onDelayed]
     **/
    @NBSInstrumented
    private inner class LazyLoadHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_DELAYED) {
                onDelayed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before the early return, so a re-created view counts as created even when the kept
        // binding is reused.
        viewCreated = true
        // After onDestroyView the binding is kept. The view is not inflated again, and the old
        // rootView is returned.
        if (mBinding != null) {
            return rootView
        }
        this.inflater = inflater
        this.container = container

        if (rootView == null) {
            // Stays null when there is no context; onCreateView then returns null and dataBindView
            // adds nothing.
            rootView = context?.let { FrameLayout(it) }
        }

        // A hint that came before the view existed stopped at the viewCreated check; calling it
        // again here goes on to updateVisibility.
        if (userVisibleHint && hintReceived) {
            setUserVisibleHint(true)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Restarts tracking after onPause or onStop ended a span while the hint stayed true;
        // hintReceived keeps the default hint from counting before any explicit call.
        if (userVisibleHint && !visible && hintReceived) {
            updateVisibility(visible = true)
        }
    }

    override fun onPause() {
        super.onPause()
        stopVisibleTracking()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Sets visible before updateVisibility writes it again; showing an already loaded fragment
        // only restarts the timer.
        visible = !hidden
        updateVisibility(visible)
    }


    override fun onStop() {
        super.onStop()
        stopVisibleTracking()
    }

    /**
     * 更新可见状态，可见且数据尚未加载时绑定数据并调用[onLazyLoad]
     */
    protected fun updateVisibility(visible: Boolean) {
        // bindingLoaded is cleared in onDestroyView, so onLazyLoad runs again after a new view,
        // now with firstLoad false, while dataBindView returns at once because mBinding is kept.
        if (visible && !bindingLoaded) {
            dataBindView()
            onLazyLoad(firstLoad)
            markBindingLoaded(true)
        } else if (!visible) {
            onInvisible()
        }
        this.visible = visible
        if (visible) {
            visibleStartTime = System.currentTimeMillis()
            onLoadStateChanged(true, firstLoad)
        } else {
            // Computed even if the fragment is not currently shown. A start time of 0 marks that case and
            // skips the callbacks and the report.
            this.visibleDuration = System.currentTimeMillis() - visibleStartTime
            if (visibleStartTime > 0) {
                onLoadStateChanged(false, firstLoad)
                reportEvents(eventMap)
                visibleStartTime = 0
            }
        }
    }

    protected open fun onInvisible() {}

    /**
     * 只有在UI相关逻辑之后第一次可见的时候才会执行
     */
    protected fun dataBindView() {
        // A second call is a no-op, so the layout is inflated at most once per fragment instance.
        if (mBinding != null) return
        Logger.i(TAG, "dataBindView")
        prepareData()
        val viewModelHolder = getBindingConfig()
        // Inflated against the saved container with attachToParent false, so layout params come
        // from it while the root is attached to rootView below.
        val dataBinding: ViewDataBinding = DataBindingUtil.inflate(
            inflater!!,
            viewModelHolder.viewType, container, false
        )
        // Ties LiveData used in the layout to this fragment's lifecycle.
        dataBinding.lifecycleOwner = this
        if (viewModelHolder.viewModel != null) {
            // itemPosition serves as the binding variable id for the view model.
            dataBinding.setVariable(viewModelHolder.itemPosition, viewModelHolder.viewModel)
        }
        val bindingParams = viewModelHolder.extras
        // extras is read by index with keyAt and valueAt, each key used as a variable id; an empty
        // map binds nothing.
        var i = 0
        val length = bindingParams.size()
        while (i < length) {
            val key = bindingParams.keyAt(i)
            val value = bindingParams.valueAt(i)
            dataBinding.setVariable(key, value)
            i++
        }
        mBinding = dataBinding

        // 将binding的根View添加到rootLayout
        rootView?.addView(dataBinding.root)
    }

    /**
     * Passed to reportEvents each time a visible span ends; this class never adds entries to it.
     */
    private val eventMap = LinkedHashMap<String, String>()

    private val viewModelProvider by lazy { ViewModelProvider(this) }

    override fun setUserVisibleHint(newVisibility: Boolean) {
        super.setUserVisibleHint(newVisibility)
        if (newVisibility) {
            // When the parent is itself not user-visible, the request is parked and the hint
            // forced back to false; the parent's propagateVisibility(true) replays it later.
            if (parentFragment != null && !requireParentFragment().userVisibleHint) {
                pendingVisibility = true
                super.setUserVisibleHint(false)
                return
            }
        }

        val activity = activity
        // Children get the change only when there is an activity and at least one child fragment.
        if (activity != null && childFragmentManager.fragments.size > 0) {
            propagateVisibility(newVisibility)
        }
        hintReceived = true
        if (!viewCreated) {
            return
        }

        // Acts only on transitions, so repeating the same hint neither reloads nor restarts
        // timing.
        if (!visible && newVisibility) {
            updateVisibility(true)
        } else if (visible && !newVisibility) {
            updateVisibility(false)
        }
    }

    private fun propagateVisibility(visible: Boolean) {
        val childFragments = childFragmentManager.fragments
        if (visible) {
            // Showing: only children parked earlier get their hint set, which runs their own
            // setUserVisibleHint again.
            for (childFragment in childFragments) {
                if (childFragment is BaseDataBindingLazyLoadFragment) {
                    if (childFragment.pendingVisibility) {
                        childFragment.pendingVisibility = false
                        childFragment.userVisibleHint = true
                    }
                }
            }
        } else {
            // Hiding: each child with a true hint is parked and then hidden, so it comes back when
            // this fragment is shown.
            for (childFragment in childFragments) {
                if (childFragment is BaseDataBindingLazyLoadFragment) {
                    if (childFragment.userVisibleHint) {
                        childFragment.pendingVisibility = true
                        childFragment.userVisibleHint = false
                    }
                }
            }
        }
    }

    /**
     * firstLoad only moves from true to false; passing false later does not restore it.
     */
    fun markBindingLoaded(bindingLoaded: Boolean) {
        this.bindingLoaded = bindingLoaded
        if (bindingLoaded) {
            if (firstLoad) {
                firstLoad = false
            }
        }
    }

    private var loaded = false

    /**
     * Only per-view flags are reset, so the next view is treated as unloaded and invisible.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // binding, rootView and firstLoad survive this reset. Only the per-view flags are
        // cleared.
        hintReceived = false
        markBindingLoaded(false)
        visible = false
        viewCreated = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun stopVisibleTracking() {
        // Ends a span only when both the hint and visible are true.
        if (userVisibleHint && visible) {
            updateVisibility(false)
        }
    }

    companion object {
        private const val TAG = "BaseDataBindingLazyLoadFragment"
        private const val MSG_DELAYED = 1
    }
}
