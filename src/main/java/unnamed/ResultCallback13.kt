package unnamed

/**
 * 查询结果通知接口
 */
public interface ResultCallback13<TYPE, DATA> {
    /**
     * 查询结果回调接口
     *
     * @param requestType 请求类型
     * @param data 返回的数据
     */
    public fun onCallbackResult(requestType: TYPE, data: DATA)
}
