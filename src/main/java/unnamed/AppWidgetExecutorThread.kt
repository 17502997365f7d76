/*
 * A named thread that logs its name when started, runs its runnable, and logs rather than rethrows
 * any IllegalStateException escaping that runnable.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class AppWidgetExecutorThread(group: ThreadGroup?, runnable: Runnable?, name: String, stackSize: Long) : Thread(group,
    runnable, name, stackSize) {

    override fun run() {
        try {
            Logger.i("HiAppWidget" + " -> APP_WIDGET_EXECUTOR " +
                    "$name, run")
            super.run()
        } catch (e: IllegalStateException) {
            Logger.e("HiAppWidget", e)
        }
    }
}
