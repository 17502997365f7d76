package unnamed

import androidx.lifecycle.Observer
import com.hihonor.magiclibrary.appmanager.presentation.ui.DownloadAppResourceView

/**
 * Each invoke builds a new Observer bound to the same view.
 */
class DownloadStateObserverFactory(
    private val view: DownloadAppResourceView
) : () -> Observer<Int?> {

    override fun invoke(): Observer<Int?> {
        return Observer { integer ->
            handleDownloadState(view, integer)
        }
    }

    companion object {
        private fun handleDownloadState(
            view: DownloadAppResourceView,
            integer: Int?
        ) {
            val currentViewMode = view.currentViewMode
            // A null value is ignored, as is a repeat of the current mode, except -1, which runs
            // the pause steps again.
            if (integer == null || (currentViewMode == integer && integer != -1)) {
                return
            }
            // Any value other than -1 resumes animation and records the value as both current and
            // last mode.
            if (integer != -1) {
                // 第一步 恢复动画
                view.getAnimatorManagerOf().animationRunning.set(true)
                // 第二步 切换模式
                view.currentViewMode = integer
                // 第四步，进行刷新
                view.callCheckDownloadInfo("onResume", true)
                // 第五步，进行动画启动
                view.postInvalidate()
                // 第六步，设置结束，变为最后一次
                view.lastViewMode = view.currentViewMode
                return
            }
            // 下载状态为 -1 时进行暂停
            // 第1步： 停止动画播放
            view.getAnimatorManagerOf().animationRunning.set(false)
            // 第二步 主动暂停
            view.callStopAnimate("onPause")
            // 清空最后一次的action操作
            // 第三步，重置模式
            view.lastViewMode = 0
            // After a pause, lastViewMode is 0 and currentViewMode is -1.
            view.currentViewMode = -1
        }
    }
}
