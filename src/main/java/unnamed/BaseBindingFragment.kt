/*
 * A fragment base that waits to build its data binding until the fragment first becomes visible.
 * onCreateView returns an empty FrameLayout placeholder and starts inflating getLayoutId()
 * asynchronously. Once the fragment is visible and not marked preloaded, inflateBinding reuses
 * that view, or inflates synchronously if the view is not ready. It then sets up blur, columns and
 * views and adds the binding root to the placeholder. onDestroyView clears the preloaded flag, so
 * each new view goes through this lazy path again.
 */
package unnamed

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.extension.logicScreenWidth
import com.hihonor.uikit.hwresources.R

abstract class BaseBindingFragment<B : ViewDataBinding> : VisibilityAwareFragment() {
    lateinit var mBinding: B
    var mInflater: LayoutInflater? = null
    var container: ViewGroup? = null
    /**
     * This placeholder is returned from onCreateView and kept across view recreations; the binding
     * root is added into it.
     */
    private var frameLayout: FrameLayout? = null
    private var rootView: View? = null
    var visibilityListener: ((Int) -> Unit)? = null

    /**
     * With no configuration, as when called from inflateBinding, the default count is used even on
     * tablets. Only onConfigurationChanged on a tablet uses width and orientation, with a width of
     * 0 when there is no context.
     */
    private fun initColumn(configuration: Configuration? = null) {
        val columns = if (DeviceUtils.isTablet() && configuration != null) {
            Logger.i("initColumn --${context?.logicScreenWidth()} ---orientation--${configuration.orientation}")
            DarkModeUtils.columnCount(
                context?.logicScreenWidth() ?: 0,
                configuration.orientation
            )
        } else {
            DarkModeUtils.columnCount()
        }
        // Column changes that arrive before the binding exists are dropped; inflateBinding calls
        // initColumn once the binding is set.
        if (isBindingInitialized()) onColumnChanged(columns)
    }

    open fun onColumnChanged(column: Int) {}


    private fun bindView() {
        Logger.i("dataBindView")
        // A layout id of zero or less starts no async inflation.
        if (getLayoutId() <= 0) return
        context?.let { ctx ->
            AsyncLayoutInflater(ctx).inflate(
                getLayoutId(),
                container
            ) { view, _, _ -> rootView = view }
        }
    }


    fun isBindingInitialized() = ::mBinding.isInitialized

    private fun inflateBinding() {
        // A binding that outlived its view only gets this fragment back as lifecycle owner, since
        // onDestroyView cleared it.
        if (isBindingInitialized()) {
            mBinding.lifecycleOwner = this
            return
        }

        // While the async callback has not yet set rootView, the layout is inflated synchronously;
        // this needs mInflater, which onCreateView stores.
        var bd = if (rootView == null) null else DataBindingUtil.bind<ViewDataBinding?>(rootView!!)
        if (bd == null) {
            bd = DataBindingUtil.inflate(
                mInflater!!,
                getLayoutId(),
                container,
                false
            )
        }
        mBinding = bd as B
        mBinding.lifecycleOwner = this

        //设置毛玻璃

        bindBlurPattern(container)
        initColumn()
        setupViews()
        // The root is added last, after setupViews has configured it.
        frameLayout?.addView(mBinding.root)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initColumn(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.d("onCreateView base")
        //配置毛玻璃
        setPatternInitialized(true)
        // A kept binding returns its own root rather than the placeholder.
        if (isBindingInitialized()) {
            return mBinding.root
        }
        mInflater = inflater
        this.container = container

        if (frameLayout == null) {
            frameLayout = context?.let {
                FrameLayout(it)
            }
            frameLayout?.background = ResourceUtils.getDrawableSafely(
                requireActivity(),
                R.color.magic_color_bg
            )
        }
        if (userVisibleHint && isViewCreated())
            setUserVisibleHint(true)
        bindView()

        bindBlurPattern(container)
        return frameLayout
    }

    override fun onDestroyView() {
        // Detaching the owner stops the kept binding from observing through the fragment while its
        // view is gone.
        if (isBindingInitialized()) mBinding.lifecycleOwner = null
        // Clearing the flag lets the next visibility run inflateBinding and onLazyLoad again.
        setPreloaded(false)
        super.onDestroyView()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible && isPreloadedState().not()) {
            if (this.needsLazyLoad()) {
                correctedLifecycleOwner
                viewLifecycleOwner
                throw NullPointerException()
            }
            Logger.d("lazyLoad ${this::class.java.simpleName }----${this.isFirstVisible()}")
            // The order is binding, blur hook, subclass load, then the preloaded flag, which
            // blocks repeats while the view lives.
            inflateBinding()
            blurPattern?.let { onBlurPatternAttached(it) }
            onLazyLoad(this.isFirstVisible())
            setPreloaded(true)
        }
    }

    abstract fun setupViews()
    abstract fun onLazyLoad(isFirstLoad: Boolean)
    abstract fun getLayoutId(): Int
}
