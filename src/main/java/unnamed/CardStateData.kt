package unnamed

/**
 * The timing record of one icon-service request: when each step of the request started and how
 * long it took, in wall-clock milliseconds, with the ids the recommendation came back with. The
 * steps write it and the trackers read it.
 */
class CardStateData {
    @JvmField var algoId: String = ""
    @JvmField var algoTraceId: String = ""
    @JvmField var requestReason: RefreshReason? = null

    @JvmField var requestStart: Long = 0L
    @JvmField var requestDuration: Long = 0L
    @JvmField var responseStartTime: Long = 0L
    @JvmField var parseStartTime: Long = 0L
    @JvmField var parseDuration: Long = 0L
    @JvmField var processDuration: Long = 0L
    @JvmField var recordStart: Long = 0L
    @JvmField var recordDuration: Long = 0L
    @JvmField var frequencyStart: Long = 0L
    @JvmField var frequencyDuration: Long = 0L
    @JvmField var checkStartTime: Long = 0L
    @JvmField var checkCost: Long = 0L
    @JvmField var filterStartTime: Long = 0L
    @JvmField var filterCost: Long = 0L
    @JvmField var completeTime: Long = 0L
    @JvmField var finishTime: Long = 0L

    /** The source of the request (ServiceType's code) and how long its resources took to load. */
    @JvmField var serviceType: String = ""
    @JvmField var loadDuration: Long = 0L
    /** From the record's start to the request going out (the yoyo and remote repositories set it). */
    @JvmField var preRequestDuration: Long = 0L
    var preRequestCost: Long
        get() = preRequestDuration
        set(value) { preRequestDuration = value }

    /** When the request's record was made; the whole request's cost runs from it. */
    @JvmField var createTime: Long = System.currentTimeMillis()
    @JvmField var totalCost: Long = 0L
    @JvmField var endTime: Long = 0L

    /** The same start and cost, under the names that CardUsecase sets them. */
    var startTime: Long
        get() = createTime
        set(value) { createTime = value }
    var costTime: Long
        get() = totalCost
        set(value) { totalCost = value }

    /** Stage 0 is the local answer, stage 1 the remote one; t1… are their step durations. */
    @JvmField var stage0Cost: Long = 0L
    @JvmField var stage0T1: Long = 0L
    @JvmField var stage1Cost: Long = 0L
    @JvmField var stage1T1: Long = 0L
    @JvmField var stage1T2: Long = 0L
    @JvmField var stage1T3: Long = 0L
    @JvmField var stage1T4: Long = 0L
    @JvmField var stage1T5: Long = 0L
    @JvmField var stage1T6: Long = 0L

    fun getRequestStart(): Long = requestStart
    fun setRequestStart(time: Long) { requestStart = time }
    fun setRequestDuration(duration: Long) { requestDuration = duration }
    fun getParseStartTime(): Long = parseStartTime
    fun setParseStartTime(time: Long) { parseStartTime = time }
    fun setParseDuration(duration: Long) { parseDuration = duration }
    fun getRecordStart(): Long = recordStart
    fun setRecordStart(time: Long) { recordStart = time }
    fun setRecordDuration(duration: Long) { recordDuration = duration }
    fun getFrequencyStart(): Long = frequencyStart
    fun setFrequencyStart(time: Long) { frequencyStart = time }
    fun setFrequencyDuration(duration: Long) { frequencyDuration = duration }
    fun getCompleteTime(): Long = completeTime
    fun setCompleteTime(time: Long) { completeTime = time }
    fun setServiceType(type: String) { serviceType = type }
    fun setLoadDuration(duration: Long) { loadDuration = duration }
}
