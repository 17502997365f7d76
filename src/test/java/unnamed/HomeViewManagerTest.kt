package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.home.presentation.ui.HomeRecycleView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The magic library's home list as the start joins it: the library client that the WorkSpace
 * module builds registers its home component, whose HomeViewManager inflates the home list; the
 * list shows the folders and apps that its data manager hands it.
 */
@RunWith(StartExample.Runner::class)
class HomeViewManagerTest {

    @Test
    fun theHomeListShowsTheFolderItIsHanded() {
        assertNotNull(IntelligentServiceLocator.magicLibraryClient)
        val homeManager = HomeManagerProvider.getProvider().homeManager.get()
        assertTrue("$homeManager", homeManager is HomeViewManager)

        // The library page's frame in a window; as MainView does, the host adds the inflated list.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        var inflated: View? = null
        homeManager.inflateHomeView(activity, root) { root.addView(it); inflated = it }
        waitOnMainLooper { inflated != null }
        val list = inflated as HomeRecycleView

        val chat = AppResource("com.example.chat/.Main", "Chat", "com.example.chat", profileId = 0)
        val mail = AppResource("com.example.mail/.Main", "Mail", "com.example.mail", profileId = 0)
        val social = FolderAppResources(count = 101, title = "Social", cards = listOf(chat, mail), isEnabled = false)
        // What HomeDataManager does with the folders that the library's app data publishes.
        val handed = CoroutineScope(Dispatchers.Default).async { list.onFolderListChanged(listOf(social), "local_data_update_type") }
        waitOnMainLooper { handed.isCompleted }
        runBlocking { handed.await() }

        val shown = (list.adapter as HomeRecycleViewAdapter).currentList
        assertEquals(listOf("Social"), shown.map { it.title })
        assertEquals(listOf("Chat", "Mail"), shown.single().appList.map { it.appName() })

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val holder = list.findViewHolderForAdapterPosition(0)
        assertTrue("$holder", holder is FolderViewHolder)
    }

    private fun waitOnMainLooper(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }
}
