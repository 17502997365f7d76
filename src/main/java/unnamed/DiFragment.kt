/*
 * Base fragment that joins the Kodein DI graph and reports lifecycle events to
 * FragmentTrackHelper. Its container is found lazily through closestDI, which looks up the nearest
 * DI in the fragment and activity chain. Bindings are bound to a Fragment-typed context that
 * points at this instance. The DI trigger fires once the view exists, so deferred injections
 * resolve before subclasses use them. Each overridden callback calls super first and only then
 * reports to the tracker.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.android.x.closestDI
import org.kodein.type.generic

/**
 * DI Fragment.
 */
@NBSInstrumented
abstract class DiFragment : Fragment(), DIAware {
    /**
     * Subclassing captures Fragment as the generic superType.
     */
    internal class FragmentTypeToken : TypeToken2<Fragment>()

    /**
     * 上下文
     */
    final override val diContext: DIContext<Fragment> = DIContext(generic<Fragment>(), this)

    override val di:DI by closestDI()
    /**
     * Lazy, so the DIAware default is computed once and the same instance is reused.
     */
    final override val diTrigger: DITrigger? by lazy {
        /**
         * Reaches the DIAware default through super, since an override cannot otherwise call it.
         */
        super<DIAware>.diTrigger
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires after super so deferred retrievals resolve once the view exists. A null trigger
        // means nothing was deferred.
        diTrigger?.trigger()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)

    }


    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * Fragment setUserVisibleHint
     */
    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
