package unnamed

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.appmanager.presentation.ui.BusinessAppResourceView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SearchLayoutTest {

    @Test
    fun searchResultsFillTheResultGridWithAppCellsAndTheMoreRow() {
        val context = RuntimeEnvironment.getApplication()
        serviceCoreGlobalContext = context
        AppContext.globalContext = context
        AppGlobals.globalContext = context
        MMKV.initialize(context)
        // As MagicLibraryClient.Builder sets them up: the host's view-model provider and the
        // library's managers.
        AppGlobals.globalApplicationProvider = ViewModelProvider(ViewModelStore(), ViewModelProvider.NewInstanceFactory())
        EventManagerComponentHolder.eventManagerComponent.setAppManagers(AppManagers.getInstance())

        val layout = SearchLayout()
        val root = FrameLayout(context)
        var page: View? = null
        layout.attachTo(root, object : SearchDetailHost {
            override fun dismissDetail() {}
            override fun hideKeyboard(isAnimation: Boolean) {}
        }) { page = it }
        for (i in 0 until 50) {
            if (page != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull("the search page is inflated and bound", page)
        root.addView(page)

        val apps = listOf("Camera", "Calendar").map { AppResource("$it/Main", it, "com.$it", profileId = 0) }
        layout.onResult("ca", apps)
        shadowOf(Looper.getMainLooper()).idle()

        val results = page!!.findViewById<RecyclerView>(R.id.search_result)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals(View.GONE, page!!.findViewById<View>(R.id.all_apps).visibility)
        val adapter = results.adapter as AppsGridAdapter
        // A footer, the two apps, the "more" row and the closing footer.
        assertEquals(listOf(256, 2, 2, 4, 256), adapter.dataList.map { it.itemType })
        val cell = adapter.createViewHolder(results, 2)
        adapter.bindViewHolder(cell, 1)
        assertTrue(cell.itemView.findViewById<View>(R.id.app_resource_view) is BusinessAppResourceView)
        assertNotNull(adapter.createViewHolder(results, 4).itemView.findViewById(R.id.search_more_tv))

        // An empty result hides the grid behind the empty view.
        layout.onResult("zz", emptyList())
        assertEquals(View.GONE, results.visibility)
        assertEquals(View.VISIBLE, page!!.findViewById<View>(R.id.empty_layout).visibility)
    }
}
