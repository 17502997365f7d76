/*
 * Feeds DownloadManager's shared dispatch listener a start, a progress and a success event for
 * task key p1-task. It checks what reaches the TaskStateListener that PluginDownloadTask
 * registered under that key. The downloaded file's MD5 is used as the plugin signature, so the
 * success passes verification. The main looper is idled before the assert so that any posted
 * callbacks run.
 */
package unnamed

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plugin download hands the download library's events to the caller's listener under their own
 * names, and a verified download is reported as a success once, as openPlugin waits for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class PluginDownloadTaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aVerifiedDownloadIsReportedAsStartedThenAsOneSuccess() {
        // The signature is computed from this same file, so checking the file named by fileDir and
        // fileName finds a match.
        val file = folder.newFile("p1").apply { writeText("plugin page") }
        val plugin = PluginInfo.DirectRequestPluginInfo(
            unzipH5Url = "https://plugins.example/p1", signature = FileHashUtils.computeMd5(file), unzipH5 = 0
        )
        val events = mutableListOf<String>()
        PluginDownloadTask(PluginVersionResultDTO(pluginNO = "p1", updatePluginVersionInfo = plugin), object : TaskStateListener {
            override fun onStart(taskInfo: DownloadInfo2?) { events += "start" }
            override fun onFailed(taskInfo: DownloadInfo2?, e: Throwable?) { events += "failed" }
            override fun onSuccess(taskInfo: DownloadInfo2?) { events += "success" }
            override fun onCancel(taskInfo: DownloadInfo2?) { events += "cancel" }
            override fun onPause(taskInfo: DownloadInfo2?) { events += "pause" }
        }).registerCallback("p1-task")

        // key must equal the task key passed to registerCallback; fileDir and fileName name the
        // file written above.
        val info = DownloadInfo2().apply { key = "p1-task"; fileDir = folder.root.path + "/"; fileName = "p1" }
        val library = DownloadManager.getInstance().dispatchListener
        library.onStart(info)
        // No progress entry is expected, so progress events are not forwarded to the listener.
        library.onProgress(info)
        library.onSuccess(info)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one success, after the start, and no failure or cancel.
        assertEquals(listOf("start", "success"), events)
    }
}
