/*
 * Drives a wave-line and block-offset animation on a background coroutine, keyed by the integer
 * that callback.getCurrentPosition returns. prepare sets the line position and offsets, then
 * either releases the callback for statuses 0 and 4 or calls runAnim. runAnim's loop calls
 * doDownloadAnimation for 0..11 or doNewInstallAppAnimation for 12 until a step returns true. Each
 * download step moves currentLine toward lastLine, shifts the wave points through moveLine and
 * calls callback.release. The synchronized draw methods render those points with scrollOffset, and
 * stopAnimate cancels the job, sets the stopped flag and, for status 12, refreshes and releases
 * the callback.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.PointF
import android.view.View
import com.hihonor.magiclibrary.appmanager.presentation.manager.event.DownloadAppEventManager
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Updates the wave line state of an app icon and runs its download and new-install animations.
 */

class DownloadViewAnimatorManager(private var callback: AppResourceSource, private var width: Int) {
    /**
     * Wave points, rebuilt by resetLinePosition and shifted in place by resetPoints and moveLine;
     * reads and writes go through the synchronized methods.
     */
    private val points = ArrayList<PointF>(8)
    /**
     * Read at the start of both step methods; false makes the step return true and ends runAnim's
     * loop.
     */
    val resumed = AtomicBoolean(true)
    var hasExecuteAnimate = false
    /**
     * Set by stopAnimate and cleared when runAnim's coroutine starts; the loop checks it after
     * each step.
     */
    private var stopped = false
    /**
     * Counts finished new-install rounds; past 2 the animation ends, and stopAnimate resets it to
     * 0.
     */
    var animateCount = 0
    /**
     * Block offsets, placed by setOffsets and moved on every status-12 step by moveOffsets.
     */
    var offsetX = 0
        private set
    var offsetY = 0
        private set
    /**
     * Sum of drops since the last resetPoints; once it reaches stepDistance the points are reset
     * and it returns to 0.
     */
    private var frameAccumulator = 0f
    /**
     * Wave period, recomputed from width by resetLinePosition; 200 holds only until then.
     */
    private var stepDistance = 200f
    /**
     * Horizontal wave shift passed to drawing; each moveLine step adds to it and resets return it
     * to -stepDistance.
     */
    private var scrollOffset = 0f
    /**
     * roundCount rises on each status-12 step and waitForRound compares it with targetCount.
     */
    private var roundCount = 0
    var targetCount = 0
    /**
     * Span the line covers for a ratio of 0..1: lastLine = width - lineStep * ratio, so width 100,
     * lineStep 80 and ratio 0.5 give 60.
     */
    private var lineStep = 0f
    /**
     * currentLine is the drawn line height; the step methods move it toward lastLine, the target
     * derived from status and progress.
     */
    private var currentLine = 0f
    /**
     * Wave amplitude; resetLinePosition recomputes it from width.
     */
    private var curveHeight = 80f
    private var lastLine = 0f


    private var animateJob: Job? = null

    /**
     * Cancels only the job, without stopAnimate's side effects, so flags, counts and line values
     * keep their values.
     */
    fun cancelAnimation() {
        animateJob?.cancel()
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    /**
     * False when no job has been launched.
     */
    fun isAnimating(): Boolean = animateJob?.isActive == true


    @Synchronized
    fun drawPausedState(canvas: Canvas, view: View) {
        // Only status 4 draws the pause icon; other statuses leave the canvas untouched.
        if (callback.getCurrentPosition() == 4) {
            IconAnimateHelper.drawPauseIcon(view, width, canvas, points, scrollOffset)
        }
    }

    //调整方块位置
    fun resetOffsets() {
        val min = callback.getSizeRange().first
        val max = callback.getSizeRange().second
        // Start is one eighteenth of each bound past setOffsets' base: range (180, 360) gives sw
        // 10, sh 20, so offsetX 100 and offsetY -200.
        setOffsets(min / 18, max / 18)
        // Clears the counters that waitForRound compares.
        roundCount = 0
        targetCount = 0
    }

    fun setOffsets(sw: Int, sh: Int) {
        val min = callback.getSizeRange().first
        val max = callback.getSizeRange().second
        // The block sits half the first bound plus sw along x and minus half the second bound
        // minus sh along y.
        offsetX = min / 2 + sw
        offsetY = -max / 2 - sh
    }

    @Synchronized
    fun resetPoints() {
        // Lays points a quarter stepDistance apart from -stepDistance: with 200 they sit at -200,
        // -150, -100 and so on.
        val count = points.size
        scrollOffset = -stepDistance
        for (i in 0 until count) {
            points.getOrNull(i)?.x = i * stepDistance / 4 - stepDistance
        }
    }

    /**
     * Statuses 0, 4 and unlisted ones keep the progress-based line, 11 and 12 put it at 0, and 2
     * and 10 at a fifth of width. extra 0 makes resetLinePosition use a zero amplitude, while -1
     * makes it use the curveHeight it derives from width. While lineStep is still 0, the
     * progress-based line equals width.
     */
    fun initLinePosition(layoutConfig: ScheduleData?) {
        val ratio = layoutConfig?.getRatio() ?: 0f
        lastLine = width - lineStep * ratio
        var extra = -1
        when (callback.getCurrentPosition()) {
            0 -> {
                lastLine = width - lineStep * ratio
                extra = 0
            }

            4 -> {
                lastLine = width - lineStep * ratio
                extra = 0
            }

            11 -> {
                lastLine = 0f
                extra = 0
            }

            12 -> {
                lastLine = 0f
                extra = 0
            }

            2 -> {
                lastLine = width * 0.2f
            }

            10 -> {
                lastLine = width * 0.2f
            }

            else -> {}
        }
        currentLine = lastLine
        resetLinePosition(currentLine, extra)
    }

    /**
     * Statuses 0 and 4 get their line and offsets set and the callback released, but no job is
     * launched.
     */
    fun prepare(from: String, layoutConfig: ScheduleData?) {
        initLinePosition(layoutConfig)
        resetOffsets()
        if (isWaitingOrPaused()) {
            callback.release()
            return
        }
        runAnim(from)
    }

    fun runAnim(from: String) {
        // The loop ends when the job is cancelled or through a break: a step that returns true, a
        // status outside 0..12, a view-mode mismatch during status 12, or the stopped flag set by
        // stopAnimate.
        animateJob = CoroutineScope(Dispatchers.Default).launch {
            Logger.d(
                TAG,
                "runAnim updateDownLoadProgress from=$from AppName=${callback.getAppResource()?.appName()} current page Position ${callback.getCardCount()} " +
                        "mCurrentViewMode=${callback.getMaxCount()} " +
                        "mStatus=${callback.getCurrentPosition()} " +
                        "mCurrLine =$currentLine mLastLine=$lastLine"
            )
            // These fields are reset inside the coroutine, so they change only once it runs on a
            // Default thread.
            hasExecuteAnimate = true
            stopped = false
            animateCount = 0
            while (isActive) {
                if (callback.getCurrentPosition() in 0..11) {
                    val finished = doDownloadAnimation(callback.getCardCount())
                    if (finished) {
                        Logger.d(TAG, "runAnim doDownloadAnimation break")
                        break
                    }
                } else if (callback.getCurrentPosition() == 12) {
                    val done = doNewInstallAppAnimation(callback.getCardCount())
                    if (done) {
                        stopAnimate("onGlassDone", callback.getCardCount())
                        break
                    }
                } else {
                    stopAnimate("onDefault", callback.getCardCount())
                    break
                }

                // Once a step has not ended the loop, status 12 also needs the card count to fit
                // the mode from getMaxCount, as matchesViewMode decides.
                if (!matchesViewMode(callback.getCardCount(), callback.getMaxCount()) &&
                    callback.getCurrentPosition() == 12
                ) {
                    stopAnimate("onCurrentViewChange", callback.getCardCount())
                    break
                }
                if (stopped) break
            }
            // Runs after a break or once cancellation makes isActive false.
            hasExecuteAnimate = false
        }
    }

    /**
     * Lowers offsetX and raises offsetY; each status-12 step passes one eighteenth of the size
     * bounds.
     */
    fun moveOffsets(horizontal: Int, vertical: Int) {
        offsetX -= horizontal
        offsetY += vertical
    }

    /**
     * The onDragStart call, forced update and log run only when a live job is cancelled; the
     * resets below always run. When runAnim's own loop calls this, its job is still active, so it
     * cancels itself and runs them.
     */
    fun stopAnimate(from: String, mCurrentPagePosition: Int) {
        animateJob.let {
            if (it?.isActive == true) {
                it.cancel()
                AppManagers.getInstance().appAnimateManager.get().onDragStart(
                    callback.getAppResource(), mCurrentPagePosition
                )
                if (callback.getCurrentPosition() == 12) {
                    // A forced update happens only after at least one new-install round has
                    // finished.
                    if ((animateCount > 0)) {
                        DownloadAppEventManager.getInstance().forceUpdate(callback.getAppResource())
                    }
                }
                Logger.d(
                    TAG,
                    "stopAnimate from=$from appName=${callback.getAppResource()?.appName()} " +
                            "mCurrentPagePosition=$mCurrentPagePosition mAnimateCount=$animateCount " +
                            "mDownloadStatus=${callback.getCurrentPosition()}"
                )
            }
        }
        hasExecuteAnimate = false
        stopped = true
        // Parks the line at width, the value resetLinePosition substitutes for -1.
        lastLine = width.toFloat()
        currentLine = lastLine
        if (callback.getCurrentPosition() == 12) {
            callback.refresh()
            // When detached before any round finished, the resource's extra level is set to -1.
            if (from == "onDetached" && animateCount == 0) {
                callback.getAppResource()?.getExtra()?.setLevel(-1)
            }
            callback.release()
        }

        animateCount = 0
    }

    /**
     * Recomputes the target from the layout ratio and jumps currentLine to it with no stepping.
     */
    fun syncLine() {
        val ratio = callback.getLayoutConfig()?.getRatio() ?: 0f
        lastLine = width - lineStep * ratio
        currentLine = lastLine
    }

    @Synchronized
    fun draw(canvas: Canvas, view: View) {
        // Only layout statuses 0..10 draw; status 0 rebuilds points at full width on every frame
        // and status 4 at currentLine, both with zero amplitude.
        if (isStatusInRange()) {
            //静态页面：调起,无, 额外重置线位置
            if (callback.getLayoutConfig() == null) return
            if (callback.getCurrentPosition() == 0) resetLinePosition(-1f, 0)
            if (callback.getCurrentPosition() == 4) resetLinePosition(
                currentLine, 0
            )
            IconAnimateHelper.drawWaveAnimate(
                view, width, canvas, this.points, scrollOffset
            )
        }
    }

    @Synchronized
    fun moveLine(step: Float, status: Int?) {
        // Local copy, so the zeroing below affects only this call and later steps keep the field's
        // amplitude.
        var curveHeight = curveHeight
        // The line is clamped at 0, and at that floor statuses 0, 4 and 11 flatten the wave.
        if (currentLine.toDouble() <= 0) {
            currentLine = 0f
            if (status == 11 || status == 0 || status == 4) {
                curveHeight = 0f
            }
        }
        scrollOffset += step
        //更新中不波动
        if (isUpdating()) {
            currentLine = 0f
            curveHeight = 0f
        }
        // Points shift by the same step just added to scrollOffset.
        IconAnimateHelper.updateNewAppWavePoints(points, currentLine, curveHeight, step)
    }

    /**
     * Statuses 0 and 4, which prepare and doDownloadAnimation release without animating.
     */
    fun isWaitingOrPaused(): Boolean =
        callback.getCurrentPosition() == 0 || callback.getCurrentPosition() == 4


    //静态页面：调起,无, 额外重置线位置
    @Synchronized
    fun drawStatic(canvas: Canvas?, view: View) {
        // Rebuilds points with the line at 0 and zero amplitude and draws them with no scroll
        // offset.
        resetLinePosition(0f, 0)
        IconAnimateHelper.drawWaveAnimate(view, width, canvas, this.points, 0f)
    }


    /**
     * One step of the 0..11 loop; true ends runAnim's loop, false continues it.
     */
    fun doDownloadAnimation(currentPosition: Int): Boolean {
        if (!resumed.get() || isUpdating()) {
            hasExecuteAnimate = false
            Logger.d(
                TAG,
                "doDownloadAnimation AppName=${callback.getAppResource()?.appName()} pagePosition=$currentPosition "
                        + "isOnResumeStatus=${resumed.get()} isUpdateStatus=${isUpdating()} return true"
            )
            return true
        }
        val mDownloadStatus = callback.getCurrentPosition()
        when (mDownloadStatus) {
            // Statuses 11 and 5 end the loop before any line movement.
            11, 5 -> {
                hasExecuteAnimate = false
                Logger.d(
                    TAG,
                    "doDownloadAnimation AppName=${callback.getAppResource()?.appName()} pagePosition=$currentPosition "
                            + "mDownloadStatus=${callback.getCurrentPosition()} return true"
                )
                return true
            }
        }
        //所有自定义状态会中断动画
        if (callback.getCurrentPosition() in 0..11) {
            val fixedPercent = callback.getLayoutConfig()?.getRatio() ?: 0f

            val progress = fixedPercent

            //第一次进来. 获取进度对应的位置，等动画数据
            if (lineStep <= 0) {
                // Falls back to 80% of width while lineStep is unset.
                lineStep = width * 0.8f
            }

            //进度变化时候不使线复位。变到准确位置后再停止。
            lastLine = width - lineStep * progress
            // dropLine is both the wave shift per step and the amount added to frameAccumulator;
            // statuses 0 and 4 use 1.
            var dropLine = 1.7f
            when (callback.getCurrentPosition()) {
                0, 4 -> {
                    dropLine = 1f
                    lastLine = width - lineStep * progress
                    currentLine = lastLine
                }

                11, 12 -> {
                    lastLine = 0f
                    if (currentLine > 0f) {
                        currentLine -= 0.5f
                    } else if (currentLine < 0f) {
                        currentLine = 0f
                    }
                }

                // Statuses 2 and 10 descend 0.5 per step to a fifth of width and stay there.
                2, 10 -> {
                    lastLine = width * 0.2f
                    if (currentLine > lastLine) {
                        currentLine -= 0.5f
                    }
                }

                1 -> {
                    lastLine = width - lineStep * progress
                    if (currentLine > lastLine) {
                        currentLine -= 0.1f
                    } else if (currentLine < lastLine) {
                        currentLine = lastLine
                    }
                }
            }
            // Statuses 0 and 4 have jumped currentLine to the target above; they release and end
            // the loop without shifting the wave.
            if (isWaitingOrPaused()) {
                Logger.d(
                    TAG,
                    "Thread WAIT or PAUSE updateDownLoadProgress AppName = " + callback.getAppResource()?.appName()
                            + "-" + callback.getAppResource()?.appType()
                            + " current page Position " + currentPosition
                            + " mStatus = " + callback.getCurrentPosition() + "  fixedPercent = "
                            + callback.getLayoutConfig()?.getRatio() + " mHasExecuteAnimate ="
                            + hasExecuteAnimate + " isActive = " + animateJob?.isActive
                            + " mCurrLine =" + currentLine + "  mLastLine = "
                            + lastLine
                )
                hasExecuteAnimate = false
                callback.release()
                return true
            }
            // With stepDistance 200 and dropLine 1.7, the sum first reaches 200 after about 118
            // steps, and the points reset.
            frameAccumulator += dropLine
            moveLine(dropLine, callback.getCurrentPosition())
            if (frameAccumulator >= stepDistance) {
                frameAccumulator = 0f
                resetPoints()
            }
            callback.release()
            // Status is read again after release, so a change to 11 or 5 during this step ends the
            // loop.
            if (callback.getCurrentPosition() == 11 || callback.getCurrentPosition() == 5) {
                hasExecuteAnimate = false
                return true
            }
            try {
                // The 10 ms pause paces the loop; an interruption is only logged and the step
                // still returns false.
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                Logger.d(
                    TAG, "DownloadAnimation sleep interrupted." + e.message
                )
            }
        } else {
            Logger.d(
                TAG,
                "doDownloadAnimation AppName=${callback.getAppResource()?.appName()} pagePosition=$currentPosition "
                        + "mDownloadStatus=${callback.getCurrentPosition()} return false"
            )
            return false
        }
        return false
    }

    /**
     * One status-12 step: moves the block and, once it leaves the range, finishes a round; true
     * ends the loop.
     */
    fun doNewInstallAppAnimation(currentPosition: Int): Boolean {
        if (!resumed.get()) {
            hasExecuteAnimate = false
            Logger.d(
                TAG,
                "doNewInstallAppAnimation app=" + callback.getAppResource()?.appName() + " mCurrentPage=" + currentPosition
                        + " not resume"
            )
            return true //需要停止动画
        }
        // Guards a count already past 2 when the step begins.
        if (animateCount > 2) {
            hasExecuteAnimate = false
            callback.release()
            Logger.d(
                TAG,
                "doNewInstallAppAnimation app=" + callback.getAppResource()?.appName() + " mCurrentPage=" + currentPosition
                        + " count>2"
            )
            return true
        }

        if (callback.getCurrentPosition() == 12) {
            roundCount++
            val min = callback.getSizeRange().first
            val max = callback.getSizeRange().second
            val sw = min / 18
            val sh = max / 18
            try {
                moveOffsets(sw, sh)

                // From (100, -200) with range (180, 360), steps of 10 and 20 keep both coordinates
                // in range through the 19th step; on the 20th the block reaches (-100, 200) and
                // leaves on both axes.
                val inRange = offsetX >= -callback.getSizeRange().first / 2 &&
                        offsetY <= callback.getSizeRange().second / 2
                if (!inRange) {
                    if (finishOneRoundNewInstallAppAnimation(sw, sh, currentPosition)) {
                        hasExecuteAnimate = false
                        callback.release()
                        return true
                    }
                } else {
                    // While in range, the step waits through waitForRound before the next move.
                    waitForRound()
                }
            } catch (e: InterruptedException) {
                Logger.e(
                    TAG, "NewInstallAppAnimation. sleep interrupted. " + e.message
                )
            }
        } else {
            Logger.d(
                TAG,
                "doNewInstallAppAnimation app=" + callback.getAppResource()?.appName() + " mCurrentPage=" + currentPosition
                        + " status!=12"
            )
            return false
        }
        return false
    }

    //一轮闪后等待 return true强制退动画， false未结束
    @Throws(InterruptedException::class)
    fun finishOneRoundNewInstallAppAnimation(
        sw: Int, sh: Int, mCurrentPagePosition: Int
    ): Boolean {
        // Only the first finished round calls onDragEnd.
        animateCount++
        if (animateCount == 1) {
            AppManagers.getInstance().appAnimateManager.get().onDragEnd(
                callback.getAppResource(), mCurrentPagePosition
            )
        }
        Logger.d(
            TAG,
            "finishOneRoundNewInstallAppAnimation AppName=${callback.getAppResource()?.appName()}" +
                    " current page Position $mCurrentPagePosition mAnimateCount $animateCount"
        )

        // Moves once more past the edge before the count check.
        moveOffsets(sw, sh)
        callback.release()
        if (animateCount > 2) {
            return true
        }
        // Holds 2 s between rounds, then returns the block to the resetOffsets start, since sw and
        // sh are the same eighteenths.
        TimeUnit.MILLISECONDS.sleep(2000)
        setOffsets(sw, sh)
        return false
    }

    @Synchronized
    fun resetLinePosition(lastLine: Float, lastSpeed: Int) {
        var lastLine = lastLine
        points.clear()
        if (lastLine == -1f) lastLine = width.toFloat()
        this.curveHeight = IconAnimateHelper.run { width.toProgressFraction() }
        val min = if (lastSpeed == -1) curveHeight else lastSpeed.toFloat()
        this.stepDistance = IconAnimateHelper.run { width.toFloatValue() }
        scrollOffset = -stepDistance
        IconAnimateHelper.createNewAppWavePoints(points, width.toFloat(), stepDistance, min, lastLine)
        this.lineStep = IconAnimateHelper.run { width.toWaveRatio() }
    }

    @Throws(InterruptedException::class)
    fun waitForRound() {
        if (roundCount > targetCount) {
            var attempts = 0
            while (roundCount > targetCount) {
                if (attempts++ > 2) {
                    callback.release()
                    return
                }
                TimeUnit.MILLISECONDS.sleep(10)
            }
        } else {
            TimeUnit.MILLISECONDS.sleep(20)
        }
    }

    /**
     * Mode 0 accepts positions 0 and 1, mode 1 only 3 and mode 2 only 2; any other mode fails,
     * which ends a status-12 animation.
     */
    fun matchesViewMode(position: Int, currentViewMode: Int): Boolean = when (currentViewMode) {
        0 -> {
            position == 0 || position == 1
        }

        1 -> {
            position == 3
        }

        2 -> {
            position == 2
        }

        else -> {
            false
        }
    }

    fun isStatusInRange(): Boolean {
        // A missing layout config counts as -1, so the result is false; the accepted range is
        // 0..10.
        val status = callback.getLayoutConfig()?.getStatus() ?: -1
        return status >= 0 && status < 11
    }

    /**
     * Needs layout status 0..10 and a positive create time; a null resource counts as 0.
     */
    fun isUpdating(): Boolean =
        isStatusInRange() && (callback.getAppResource()?.getCreateTime() ?: 0L) > 0L


    companion object {
        private const val TAG = "DownloadViewAnimatorManager"
    }
}
