package unnamed

/**
 * Success may still deliver a null result, so handle it.
 */
interface ResultCallback2<T> {
    /**
     * 返回成功结果
     *
     * @param result 结果
     */
    fun onSuccess(result: T?)

    /**
     * 返回错误信息
     *
     * @param errorInfo 错误信息
     */
    fun onError(errorInfo: ErrorInfo2)
}
