/*
 * Inflates the recommend dialog layout, binds it to a RecommendDialogViewModel whose owner is a
 * hand-driven lifecycle, then feeds it two cards. It checks the selected count before and after
 * one card is clicked.
 */
package unnamed

import android.os.Looper
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogPermanent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The recommend dialog's sheet: its layout binds through the card mapper to the view model, which
 * holds the offered cards, all checked at first; a click on a card unchecks it and the count of
 * cards to add follows.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendDialogViewModelTest {

    /**
     * The test moves this registry itself, which lets the owner reach RESUMED before the view
     * model is built.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun theSheetBindsAndAClickUnchecksACard() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        val viewModel = RecommendDialogViewModel(owner)
        val binding = RecommendDialogBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        // inflate is expected to hand back the generated LayoutRecommendDialogBinding, and the
        // variable set on it reads back unchanged.
        assertTrue(binding is LayoutRecommendDialogBinding)
        binding.viewData = viewModel
        assertSame(viewModel, binding.viewData)

        val cards = mutableListOf<IRecommendDialogPermanent>(
            RecommendDialogPermanent(cardId = "c1", size = "S"),
            RecommendDialogPermanent(cardId = "c2", size = "S")
        )
        viewModel.updateRecommendDialogInfo(RecommendDialogInfo(cards = cards, popId = "7", reportId = "r1"))
        // Runs anything the update posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, viewModel.selectedCardCount.get())

        // The card's id is "c1" but the click passes "C1", so matching a click to a card is
        // expected to ignore letter case.
        viewModel.clickRecommendDialogPermanent("C1")
        assertEquals(1, viewModel.selectedCardCount.get())
        assertEquals(false, cards[0].isChecked.get())
    }
}
