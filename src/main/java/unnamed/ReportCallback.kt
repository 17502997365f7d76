package unnamed

/**
 * duration is nullable, so a report may carry no timing at all.
 */
fun interface ReportCallback {
    /**
     * 方法上报事件回调
     *
     * @param method      方法名
     * @param isSucceeded 是否成功
     * @param duration    耗时
     */
    fun report(method: String, isSucceeded: Boolean, duration: Long?)
}
