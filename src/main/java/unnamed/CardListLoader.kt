/*
 * Declares suspending calls that fetch or refresh the service card list.
 */
package unnamed

// 定义加载卡片列表的接口
interface CardListLoader {
    suspend fun fetchCards(): List<ServiceCard>
    suspend fun refreshCards(): List<ServiceCard>
}
