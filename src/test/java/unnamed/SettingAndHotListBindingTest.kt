/*
 * Inflates two layouts under an AppCompat light theme and builds each binding class straight from
 * the root view. Every binding field must be the very view found under its id. The setting binding
 * also takes its view model through setVariable: id 10 is accepted and stored, while id 11 is
 * refused with false.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SettingAndHotListBindingTest {
    /**
     * Wrapping the application in an AppCompat theme gives the inflated layouts the theme
     * attributes they are resolved against.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    )

    @Test
    fun defaultPageSettingBindsItsViewsAndTakesTheViewModelUnderItsVariableId() {
        val root = inflater.inflate(R.layout.activity_default_page_setting, null)
        // The first constructor argument is passed as null; the field lookups need only the root.
        val binding = DefaultSettingBinding(null, root)
        assertSame(root.findViewById<View>(R.id.service_check), binding.serviceCheck)
        assertSame(root.findViewById<View>(R.id.mine_check), binding.mineCheck)
        assertSame(root.findViewById<View>(R.id.default_page_img), binding.defaultPageImage)
        assertSame(root.findViewById<View>(R.id.navigation_bar_space), binding.navigationBarSpace)

        val viewModel = DefaultPageSettingViewModel()
        // Data binding's setVariable returns false for a variable id the binding does not own.
        assertFalse(binding.setVariable(11, viewModel))
        binding.setVariable(10, viewModel)
        assertSame(viewModel, binding.viewModel)
    }

    @Test
    fun hotListIconRowBindsTitleSubtitleIconAndDivider() {
        val root = inflater.inflate(R.layout.item_hot_list_card_icon, null)
        val binding = HotListCardIconBinding(null, root)
        assertSame(root.findViewById<View>(R.id.tv_hot_list_card_icon_title), binding.tvHotListCardIconTitle)
        assertSame(root.findViewById<View>(R.id.tv_hot_list_card_icon_subtitle), binding.subtitle)
        assertSame(root.findViewById<View>(R.id.iv_hot_list_card_icon), binding.ivHotListCardIcon)
        assertSame(root.findViewById<View>(R.id.view_divider), binding.divider)
        // The binding's root is expected to be the inflated view itself.
        assertEquals(root, binding.root)
    }
}
