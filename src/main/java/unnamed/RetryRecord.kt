package unnamed

/** RetryAfterInterceptor's back-off for one path: when a 429/503 came and how many seconds to wait. */
class RetryRecord(val lastRequestTime: Long, val retryAfterInterval: Int)
