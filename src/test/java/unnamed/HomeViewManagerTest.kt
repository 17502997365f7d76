package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.home.presentation.ui.HomeRecycleView
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderView
import com.hihonor.magiclibrary.home.presentation.ui.folder.FolderContainer2
import com.hihonor.magiclibrary.sdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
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
    fun theHomeListShowsTheFolderItIsHandedOpensItAndRemovesAnApp() {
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

        // Opening the folder: its expanded view takes the list's folder card, and the page takes it
        // as its open folder (CardFolderAnimationHelper.openFolder's step; its animation loads the
        // device framework's interpolator 0x020800ac, which Robolectric doesn't have).
        val card = holder!!.itemView.findViewById<FolderContainer2>(R.id.folder_container)!!
        val expandBinding = DataBindingUtil.inflate<ExpandFolderBinding>(
            LayoutInflater.from(activity), R.layout.magic_library_folder_expand_home_layout, root, false)
        val expanded = expandBinding.expandFolderView
        expanded.bindViews()
        expanded.initViewData("Social", 101, 0, card, false)
        root.addView(expanded)
        MainInterfaceHolder.getInstance().mainInterface.get().createAnimators(expanded.view, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(expanded, MainInterfaceHolder.getInstance().mainInterface.get().getCurrentFolder())
        val folderCallback = FolderCallbackHolder.getInstance().folderCallback.get()
        assertEquals(2, folderCallback.getFolderAppCount())

        // Removing Chat from the expanded folder (operation 8) takes it out of the list's folder.
        chat.businessInfo = AdBusinessInfo("r1", "com.example.chat", emptyList(), spaceCode = "s")
        val item = DataBindingUtil.inflate<FolderExpandItemBinding>(
            LayoutInflater.from(activity), R.layout.magic_library_folder_expand_item_layout, root, false)
        val itemHolder = ExpandFolderViewHolder(0, "Social", 101, item)
        itemHolder.onEvent(item.appResourceView, chat, 8)
        waitOnMainLooper { (list.adapter as HomeRecycleViewAdapter).currentList.single().appList.size == 1 }
        assertEquals(listOf("Mail"), (list.adapter as HomeRecycleViewAdapter).currentList.single().appList.map { it.appName() })
        assertEquals(1, folderCallback.getFolderAppCount())
        // The folder's list binds each app to its cell, labelled with the app's name.
        itemHolder.bindAppResource(mail, 0)
        assertEquals("Mail", item.tvAppName.text.toString())

        // A tap on an app of the folder's cell opens the folder (FolderViewHolder is the cell's
        // click listener): a new expanded view in the page's container takes the cell, then
        // CardFolderAnimationHelper.openFolder runs, whose animation Robolectric can't load.
        var cell: FolderContainer2? = null
        waitOnMainLooper {
            list.layout(0, 0, 1080, 2000)
            cell = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.folder_container)
            (cell?.childCount ?: 0) > 0
        }
        val tap = runCatching { cell!!.getChildAt(0).findViewById<View>(com.hihonor.hiboard.R.id.folder_app_view).performClick() }
        val opened = cell!!.folder as? ExpandFolderView
        assertTrue("${tap.exceptionOrNull()}", opened != null && opened !== expanded && opened.folderContainer === cell && opened.parent === root)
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
