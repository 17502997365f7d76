/*
 * Groups lazily resolved resources and helpers for the permanent floor. Dimension values are read
 * from the given context only on first access. Several helpers return lambdas that defer their
 * work (a LiveData subscription, a card reset) until the caller invokes them. Card styling goes
 * through setupCardBackgroundOf, which asks ContractService for a style code built from the
 * permanent's context and an experience value.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.content.Context
import android.view.View
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.DensityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContextHolder
import recall.ContractService
import recall.FloorDataManager

internal open class PermanentFloorAdapter(context: Context) {
    /**
     * Resolved on first use by casting the application to DIAware; the cast throws
     * ClassCastException if the application does not implement it.
     */
    private val di: DI by lazy { (AppContextHolder.getApplication() as DIAware).di }

    private val floorDataManager: FloorDataManager by lazy { FloorDataManager.getInstance() }

    // Scroll distance per frame, negated.
    private val scrollStepPerFrame: Int by lazy {
        -context.resources.getDimensionPixelSize(R.dimen.step_scroll_per_frame)
    }

    private val verticalLargeMargin: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large)
    }

    /**
     * Pixel sizes for 50 dp and 60 dp, each converted once by DensityUtils on first access.
     */
    private val dp50: Int by lazy { DensityUtils.dp2px(50.0f) }

    private val dp60: Int by lazy { DensityUtils.dp2px(60.0f) }

    /**
     * True only when the recall-card tag holds the Boolean true; a missing tag or any other value
     * gives false.
     */
    private val isRecallCard: (View) -> Boolean = { it.getTag(R.id.tag_is_recall_card) == true }

    /**
     * Returns the subscription without running it, so nothing is observed until the caller invokes
     * the returned lambda.
     */
    private fun <T> observeAction(
        liveData: LiveData<T>,
        owner: LifecycleOwner,
        observer: Observer<T>,
    ): () -> Unit = { liveData.observe(owner, observer) }

    private fun updateBackColor(scope: CoroutineScope, view: View, root: HonorCardViewRoot) {
        // The colour is read from root inside the coroutine, so it reflects the root's state when
        // the coroutine runs on the scope's dispatcher.
        scope.launch {
            view.setBackgroundColor(root.getCardBgColor())
        }
    }

    @UiThread
    private fun setupCardBackgroundOf(
        permanent: IPermanent,
        layout: HonorCardViewRoot?,
        experience: Int?,
    ) {
        // A null experience or layout makes this a no-op and leaves the layout's current style
        // untouched.
        experience ?: return
        layout ?: return

        layout.setMagicStyle(
            ContractService.get().getUniversalExperienceStyleCode(permanent.context, experience)
        )
    }

    /**
     * The holder's cardRoot is read when the returned lambda runs, not when it is created.
     */
    private fun detachCardAction(
        permanent: IPermanent,
        holder: ItemHolder,
    ): () -> Unit = {
        val root = holder.cardRoot
        if (root != null) {
            setupCardBackgroundOf(
                permanent = permanent,
                layout = root,
                experience = null
            )
        }
    }
}
