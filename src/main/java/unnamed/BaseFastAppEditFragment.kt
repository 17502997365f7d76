package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

/**
 * The base of the quick-service edit page's category fragments: the lazy-loading data-binding
 * fragment under the names that those fragments override, and the changes of the user's own (DIY)
 * list that FastAppEditActivity hands each of its fragments.
 */
abstract class BaseFastAppEditFragment : BaseDataBindingLazyLoadFragment() {

    /** Whether the fragment's view has been created (and not yet destroyed). */
    val isViewCreated: Boolean
        get() = viewCreated

    protected abstract fun getLayoutConfig(): ViewModelHolder

    protected abstract fun lazyLoad(firstLoad: Boolean)

    protected abstract fun initViewModel()

    protected open fun onFragmentVisibilityChanged(isShowing: Boolean, firstLoad: Boolean) {}

    /** The DIY list as the edit page now holds it. */
    abstract fun updateDiyData(data: List<FastApp>)

    /** An app taken out of the DIY list. */
    abstract fun onDiyItemRemoved(fastApp: FastApp)

    /** An app added to the DIY list from the search page. */
    abstract fun onSearchFastAppAdd(fastApp: FastApp)

    override fun getBindingConfig(): ViewModelHolder = getLayoutConfig()

    override fun onLazyLoad(firstLoad: Boolean) = lazyLoad(firstLoad)

    override fun prepareData() = initViewModel()

    override fun onLoadStateChanged(loaded: Boolean, firstLoad: Boolean) {
        super.onLoadStateChanged(loaded, firstLoad)
        onFragmentVisibilityChanged(loaded, firstLoad)
    }
}
