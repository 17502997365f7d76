/*
 * Checks the progress code that each LicenseViewModel ViewAction writes to the page's progress
 * LiveData: Loading gives 1, Error 2, ServerError 4 and Idle 0.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class LicenseViewModelTest {

    @Test
    fun eachActionSetsTheLicensePageProgressCode() {
        val viewModel = LicenseViewModel()
        // Each value is read right after dispatch, so dispatch must set the LiveData before it
        // returns.
        val progress = viewModel.statusData.progressLiveData

        viewModel.dispatch(LicenseViewModel.ViewAction.Loading)
        assertEquals(1, progress.value)
        viewModel.dispatch(LicenseViewModel.ViewAction.Error)
        assertEquals(2, progress.value)
        viewModel.dispatch(LicenseViewModel.ViewAction.ServerError)
        assertEquals(4, progress.value)
        viewModel.dispatch(LicenseViewModel.ViewAction.Idle)
        assertEquals(0, progress.value)
    }
}
