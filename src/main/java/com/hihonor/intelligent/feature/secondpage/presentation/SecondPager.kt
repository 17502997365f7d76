/*
 * ISecondPage implementation that inflates the over-scroll tips view under a runtime-resolved
 * theme. invokeSecondPage always reports false. DI values are taken lazily from the application's
 * DIAware context and the shared DiContextHolder.
 */
package com.hihonor.intelligent.feature.secondpage.presentation

import android.annotation.SuppressLint
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.hihonor.hiboard.feature_secondpage.R
import com.hihonor.intelligent.contract.secondpage.IOverScrollTips
import com.hihonor.intelligent.contract.secondpage.ISecondPage
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.DiContext
import unnamed.DiContextHolder
import org.kodein.di.DITrigger as DiTrigger

/**
 * Second pager
 */
class SecondPager(private val lifecycleOwner: LifecycleOwner) : ISecondPage, DIAware {

    /**
     * Resolved on first access only; this fails if the application context is not DIAware.
     */
    override val di: DI by lazy(DiContextSupplier)

    override val diTrigger: DiTrigger?
        get() = null

    override val diContext: DiContext<*>
        get() = DiContextHolder.diContext

    override fun inflateTipsView(
        root: ViewGroup?,
        attachToRoot: Boolean,
    ): IOverScrollTips? {
        val context = AppContext.context
        // resolve dynamic style of card
        val intelligentCardStyleId =
            context?.resources?.getIdentifier(INTELLIGENT_CARD_THEME_STYLE, null, null) ?: 0
        val intelligentCardContext = ContextThemeWrapper(context, intelligentCardStyleId)
        // Inflated with attachToRoot false, so root only supplies layout params; attaching happens
        // below.
        val view = LayoutInflater.from(intelligentCardContext).inflate(
            R.layout.layout_over_scroll_tips, root, false
        )

        // Null when the layout's root does not implement IOverScrollTips; in that case nothing is
        // attached.
        val rst = view as? IOverScrollTips
        if (attachToRoot && rst is View) {
            root?.addView(rst)
        }
        return rst
    }

    @SuppressLint("WrongConstant")
    override fun invokeSecondPage(): Boolean {
        return false
    }

    companion object {

        /**
         * Full resource name passed to getIdentifier, including its package prefix.
         */
        const val INTELLIGENT_CARD_THEME_STYLE = "androidhwext:style/Theme.Magic"
    }
}
