/*
 * Single-method callback whose onResult receives a non-null string.
 */
package unnamed

/**
 * 带回获取到的字符串
 */
interface StringCallback {
    fun onResult(result: String)
}
