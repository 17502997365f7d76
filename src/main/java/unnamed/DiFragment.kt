package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * DI Fragment.
 */
@NBSInstrumented
abstract class DiFragment : Fragment(), DiComponent {
    /**
     * Subclassing captures Fragment as the generic superType, which diContext reads.
     */
    class FragmentTypeToken : TypeToken2<Fragment>()

    /**
     * 上下文
     */
    final override val diContext: TypedValue3<Fragment> = TypedValue3.of(
        typeTokenOf(FragmentTypeToken().superType) as GenericTypeToken<Fragment>,
        this
    )

    override val di:DI by closestDI()
    /**
     * Lazy, so the DiComponent default is computed once and the same instance is reused.
     */
    final override val diTrigger: StateRegistry? by lazy {
        super<DiComponent>.diTrigger
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the view exists before triggered values are collected.
        diTrigger?.collectValues()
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
