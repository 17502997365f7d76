/*
 * Base fragment that inflates a data-binding layout from the subclass's binding config, binds its
 * view model and extra variables, and measures how long the fragment stays visible. Subclass hooks
 * run in a fixed order: initData, then getBindingConfig and inflation, then initView once mBinding
 * is set, then initListeners and onInitData from onViewCreated. The visible-time start is set in
 * onResume or when the fragment is unhidden. Hiding the fragment reports the event map through
 * onEvent only when more than one second has passed. NBSFragmentSession begin and end calls
 * bracket onCreateView, onStart and onResume.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.kodein.di.instance
import java.util.LinkedHashMap

@NBSInstrumented
abstract class BaseFragment : BaseModel() {
    abstract fun getBindingConfig(): ViewModelHolder
    lateinit var mBinding: ViewDataBinding
    lateinit var mActivity: FragmentActivity
    private var resumeTimestamp: Long = 0
    var duration: Long = 0
        private set
    /**
     * Lazy because mActivity is only assigned in onAttach, and reading it earlier throws.
     */
    private val activityViewModelProvider = lazy { ViewModelProvider(mActivity) }

    private val fragmentViewModelProvider = lazy { ViewModelProvider(this) }

    private val mApplicationProvider: ViewModelProvider by instance()

    open fun onEvent(eventMap: LinkedHashMap<String, String>) {
    }
    open fun isEventEnabled(): Boolean {
        return false
    }

    open fun onPackageName(packageName: String) {
    }

    /** Called when the host activity's monitored resume state changes (SearchActivity's ResumeDispatchTask). */
    open fun activityResume() {
    }

    /** Whether the fragment took the host's back press itself (the search page then stops there). */
    open fun handleBackPressed(): Boolean = false

    private val eventMap = LinkedHashMap<String, String>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Runs before getBindingConfig, so the config can use whatever initData set up.
        initData()
        val bindingConfig = getBindingConfig()
        val layout = bindingConfig.viewType
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val androidInject = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, layout, container, false
        )
        // Lets LiveData used in the layout update with this fragment's lifecycle.
        androidInject.setLifecycleOwner(this)
        val viewModel = bindingConfig.viewModel
        if (viewModel != null) {
            androidInject.setVariable(bindingConfig.itemPosition, viewModel)
        }
        val array = bindingConfig.extras
        // Each key in extras is used as a binding variable id, and its value is bound to that id.
        for (i in 0 until array.size()) {
            androidInject.setVariable(array.keyAt(i), array.valueAt(i))
        }
        mBinding = androidInject
        // Runs after mBinding is assigned, so initView can read mBinding without the lateinit
        // exception.
        initView()
        val root = androidInject.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return root
    }

    open fun initListeners(view: View) {}
    protected open fun onInitData() {}

    open fun initObservers() {}
    abstract fun initView()
    abstract fun initData()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Example: resumed at 10,000 ms and hidden at 11,500 ms gives 1,500, which is over
            // 1000, so onEvent fires; a gap of 800 ms would not fire it.
            duration = System.currentTimeMillis() - resumeTimestamp
            if (duration > 1000) {
                onEvent(eventMap)
            }
        } else {
            resumeTimestamp = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only records the visible time here; pausing never calls onEvent.
        duration = System.currentTimeMillis() - resumeTimestamp
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        resumeTimestamp = System.currentTimeMillis()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        view.run {
            initListeners(this)
            onInitData()
        }
    }

    companion object
}
