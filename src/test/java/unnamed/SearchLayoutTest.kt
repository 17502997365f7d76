/*
 * Opens SearchLayout's page in a bare FrameLayout and checks how its two grids fill: the
 * search-result grid from onResult, and the all-apps list from folders posted into the app data
 * manager. Before each test, setUp wires the global view-model provider, a resumed lifecycle owner
 * and the event manager's app managers. Both inflation and data arrive through the main looper, so
 * the helpers idle it in bounded loops.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.magiclibrary.search.presentation.ui.AllAppsRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchLayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so SearchLayout is only built after setUp has put the globals in place.
     */
    private val layout by lazy { SearchLayout() }

    @Before
    fun setUp() {
        // As MagicLibraryClient.Builder sets them up: the host's view-model provider and lifecycle
        // owner, and the library's managers.
        AppGlobals.globalApplicationProvider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
        LifecycleHolder.getInstance().owner = object : LifecycleOwner {
            // createUnsafe leaves out the main-thread check that LifecycleRegistry otherwise makes
            // on state changes.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        EventManagerComponentHolder.eventManagerComponent.setAppManagers(AppManagers.getInstance())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openPage(): View {
        val root = FrameLayout(context)
        var page: View? = null
        // The host's dismiss and keyboard calls do nothing here. The trailing lambda hands back
        // the inflated page.
        layout.attachTo(root, object : SearchDetailHost {
            override fun dismissDetail() {}
            override fun hideKeyboard(isAnimation: Boolean) {}
        }) { page = it }
        // Polls at most 50 rounds, idling the main looper and sleeping 20 ms in each, so it waits
        // about a second before the assert below fails.
        for (i in 0 until 50) {
            if (page != null) break
            idle()
            Thread.sleep(20)
        }
        assertNotNull("the search page is inflated and bound", page)
        root.addView(page)
        return page!!
    }

    /**
     * Component, label and package all come from name; for example, Camera gives com.Camera/Main
     * and com.Camera.
     */
    private fun app(name: String) = AppResource("com.$name/Main", name, "com.$name", profileId = 0, installTime = 1L)

    @Test
    fun searchResultsFillTheResultGridWithAppCellsAndTheMoreRow() {
        val page = openPage()
        layout.onResult("ca", listOf(app("Camera"), app("Calendar")))
        idle()

        val results = page.findViewById<RecyclerView>(R.id.search_result)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.all_apps).visibility)
        val adapter = results.adapter as AppsGridAdapter
        // A footer, the two apps, the "more" row and the closing footer.
        assertEquals(listOf(256, 2, 2, 4, 256), adapter.dataList.map { it.itemType })
        // View type 2 is the app cell and 4 the "more" row, as the item types above show; position
        // 1 is the first app.
        val cell = adapter.createViewHolder(results, 2)
        adapter.bindViewHolder(cell, 1)
        assertTrue(cell.itemView.findViewById<View>(R.id.app_resource_view) is BusinessAppResourceView)
        assertNotNull(adapter.createViewHolder(results, 4).itemView.findViewById(R.id.search_more_tv))

        // An empty result hides the grid behind the empty view.
        layout.onResult("zz", emptyList())
        // Read without idling the looper, so an empty result is expected to swap the grid for the
        // empty view at once.
        assertEquals(View.GONE, results.visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.empty_layout).visibility)
    }

    @Test
    fun theLibrarysFoldersFillTheAllAppsListInLetterSections() {
        val page = openPage()
        val data = AppManagers.getInstance().appDataManager.get()
        // A folder card taken from the data manager and given three apps that are not in name
        // order.
        val folder = data.getCardForContext(context).apply {
            cards = listOf(app("Clock"), app("Browser"), app("Camera"))
        }
        // The library's folders arrive as the data proxy posts them into the data manager.
        @Suppress("UNCHECKED_CAST")
        (data.cardListLiveAll as MutableLiveData<List<CardShelfState>>).value = listOf(folder)
        // Polls at most 50 rounds until the all-apps adapter has rows.
        for (i in 0 until 50) {
            idle()
            if ((page.findViewById<AllAppsRecyclerView>(R.id.all_apps).adapter as AppsGridAdapter).itemCount > 0) break
            Thread.sleep(20)
        }

        val allApps = page.findViewById<AllAppsRecyclerView>(R.id.all_apps)
        val adapter = allApps.adapter as AppsGridAdapter
        // Clock, Browser and Camera go in and come out sorted by name. Their first letters give
        // the two sections B and C, and position 2 falls in the C section.
        assertEquals(listOf("Browser", "Camera", "Clock"), adapter.dataList.mapNotNull { it.appResource?.appName() })
        assertEquals(listOf("B", "C"), allApps.getAllSections().toList())
        assertEquals("C", allApps.getSectionTitle(2))
    }
}
