/*
 * Accumulates elapsed time in milliseconds across start/end pairs in a process-wide singleton,
 * with every method synchronized on it. start stamps the time and sets state 2. end adds the
 * elapsed time only in state 2 and then always sets state 3. clear zeroes everything.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

//视频
object LittleVideoDurationManager {
    @JvmStatic
    val instance: LittleVideoDurationManager
        get() = this

    private const val TAG = "LittleVideoDurationManager"
    private var count = 0
    private var startTime = 0L
    private var endTime = 0L
    /**
     * 默认是状态是0    进来值是2   暂停值是3
     */
    private var state = 0
    @Synchronized
    fun clear() {
        count = 0
        endTime = 0
        startTime = 0
        state = 0
        Logger.d(TAG, "clear")
    }
    @Synchronized
    fun getCount(): Int {
        var mCount = count
        // A zero or negative total is reported as 1.
        if (count <= 0) {
            mCount = 1
        }
        Logger.d(TAG, "count:$mCount")
        return mCount
    }

    @Synchronized
    fun start() {
        startTime = System.currentTimeMillis()
        endTime = 0
        state = 2
        Logger.d(TAG, "start:$startTime")
    }

    @Synchronized
    fun end() {
        if (startTime == 0L) {
            // end without any start since clear discards the total.
            count = 0
        } else {
            if (state == 2) {
                endTime = System.currentTimeMillis()
                // Example: start at 10000 and end at 13500 add 3500. A second end without a new
                // start only logs.
                count += (endTime - startTime).toInt()
                Logger.d(TAG, "end:end->$endTime,start->$startTime")
                Logger.d(TAG,"timeCount:${count}")
            } else {
                Logger.d(TAG, "stop error,current state is:$state")
            }
        }
        state = 3
    }
}
