package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.MessageQueue
import com.hihonor.intelligent.widget.mainMenu.WallPaperUtil

/**
 * Registers WallPaperUtil's wallpaper-change receiver once the main thread first goes idle, so the
 * blurred menu wallpaper is rebuilt when the wallpaper changes. It runs once.
 */
class WallPaperIdleHandler(private val context: Context) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        context.applicationContext.registerReceiver(
            WallPaperUtil.WallPagerChangedReceiver(),
            IntentFilter(Intent.ACTION_WALLPAPER_CHANGED)
        )
        return false
    }
}
