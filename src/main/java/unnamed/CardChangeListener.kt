/*
 * Single-method callback that receives an AgCardRepositoryImpl and can be written as a lambda.
 */
package unnamed

/**
 * 用于监听卡片变化
 */
fun interface CardChangeListener {
    fun onChanged(repository: AgCardRepositoryImpl)
}
