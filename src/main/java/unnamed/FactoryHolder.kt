/*
 * Returns a new BrainSuggestAppRepositoryImpl as an OperationRepository2 on each call.
 */
package unnamed

/**
 * 接口实现提供者
 *
 */
class FactoryHolder {
    fun createProvider(): OperationRepository2 = BrainSuggestAppRepositoryImpl()
}
